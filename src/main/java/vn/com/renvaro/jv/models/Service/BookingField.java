/*
 * Models one booking form field with an id, a name, a display type, a single text value, a list of
 * values and a list of selectable options. The addOption overloads append or insert options,
 * getOptioId looks one up by name, and getIntValue turns text into a number, falling back to 0.
 */
package vn.com.renvaro.jv.models.Service;

import java.util.ArrayList;
import java.util.List;

public class BookingField {
    public int id;
    public String name;
    public String display_type;
    public String value;

    public List<String> values = new ArrayList<>();

    public List<FieldOption> listOption = new ArrayList<>();

    public void addOption(int id, String name){
        FieldOption fieldOption = new FieldOption();
        fieldOption.id = id;
        fieldOption.name = name;
        this.listOption.add(fieldOption);
    }

    /**
     * Inserts at the given position and shifts later options back one place; an index below 0 or
     * above the list size throws IndexOutOfBoundsException.
     */
    public void addOption(int id, String name, int index){
        FieldOption fieldOption = new FieldOption();
        fieldOption.id = id;
        fieldOption.name = name;
        this.listOption.add(index, fieldOption);
    }

    /**
     * Any parse failure returns 0, including a null value, a decimal such as "4.2" or padded text
     * such as " 42", so a result of 0 cannot tell a real zero from unreadable text.
     */
    public long getIntValue(){
        try{
            return Long.parseLong(value);
        } catch(Exception ex){

        }
        return 0;
    }

    public long getIntValue(String value){
        try{
            return Long.parseLong(value);
        } catch(Exception ex){

        }
        return 0;
    }

    /**
     * Names are compared ignoring case and the first match wins, so with duplicate names the
     * earlier option's id is returned; 0 comes back when nothing matches.
     */
    public int getOptioId(String name){
        for (FieldOption fieldOption: this.listOption) {
            if (fieldOption.name.equalsIgnoreCase(name)){
                return fieldOption.id;
            }
        }
        return 0;
    }

    /**
     * Inner non-static class, so each option belongs to a BookingField instance; toString returns
     * the name, so an option converted to text shows its name.
     */
    public class FieldOption {

        public int id;
        public String name;
        public String value;

        @Override
        public String toString(){
            return this.name;
        }
    }
}
