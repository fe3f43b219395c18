/*
 * Holds one booking form field: its id, name, current value, display type and a list of selectable
 * options. Options are id/name pairs added through addOption, and getOptioId maps an option name
 * back to its id. Value text is read as a long, with 0 as the fallback.
 */
package vn.com.renvaro.customer.models;

import java.util.ArrayList;
import java.util.List;

public class BookingField {
    public int id;
    public String name;
    public String value;
    public String display_type;
    public List<String> values = new ArrayList<>();
    public List<FieldOption> listOption  = new ArrayList<FieldOption>();


    public void addOption(int id,String name){
        FieldOption option = new FieldOption();
        option.id = id;
        option.name = name;
        listOption.add(option);
    }


    /**
     * Inserts at index pos and shifts later options right. pos must be between 0 and the list
     * size, or List.add throws.
     */
    public void addOption(int id,String name,int pos){
        FieldOption option = new FieldOption();
        option.id = id;
        option.name = name;
        listOption.add(pos,option);
    }

    /**
     * Returns 0 when value is null or not a whole number, e.g. "12a" gives 0. So a real "0" cannot
     * be told apart from bad input.
     */
    public long getIntValue(){
        try{
            return Long.parseLong(this.value);
        }catch (Exception e){
            return 0;
        }
    }

    public long getIntValue(String val){
        try{
            return Long.parseLong(val);
        }catch (Exception e){
            return 0;
        }

    }

    /**
     * Compares names ignoring case and returns the first matching option's id, e.g. "yes" matches
     * "Yes". Returns 0 when no option matches.
     */
    public int getOptioId(String name){
        FieldOption fieldOption;
        for (FieldOption f:this.listOption) {
             fieldOption = f;
             if(fieldOption.name.equalsIgnoreCase(name)){
                 return fieldOption.id;
             }
        }
        return 0;
    }



    /**
     * This is an inner (non-static) class, so each option is created through, and bound to, a
     * BookingField instance, as addOption does.
     */
    public class FieldOption{
        public int id;
        public String name;
        public String value;

        @Override
        public String toString() {
            return this.name;
        }
    }

}
