/*
 * Holds a company record filled by Gson from JSON, covering contact details, emails, logo,
 * address, stores, status, parent id and legal registration data. Every field has a plain getter,
 * and every field except emails also has a setter. getEmails is the one accessor that builds a new
 * value rather than returning the field.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class KZCompany implements Serializable { 
    /**
     * id and parent_id are primitive ints, so they read 0 when the JSON omits them.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
	String name;
    @SerializedName("tel")
	String tel;
    @SerializedName("fax")
	String fax;
    @SerializedName("hotline")
	String hotline;
    @SerializedName("website_url")
	String website_url;
    /**
     * Arrives as a JSON array of strings and has no setter; read it through getEmails.
     */
    @SerializedName("emails")
    String[] emails;
    @SerializedName("logo_url")
    String logo_url;
    /**
     * Null when the JSON has no address, and getAddress returns it as it is.
     */
    @SerializedName("address")
    KZAddress address;
    @SerializedName("stores")
    KZBaseItem stores;
    @SerializedName("status")
    String status;
    @SerializedName("parent_id")
    private int parent_id;
    @SerializedName("short_name")
    String short_name;
    @SerializedName("trade_name")
    String trade_name;
    @SerializedName("bussiness_name")
    String bussiness_name;
    @SerializedName("tax_no")
    String tax_no;
    @SerializedName("bussiness_no")
    String bussiness_no;
    @SerializedName("legal_representative")
    String legal_representative;
    /**
     * established_date and authorized_capital are kept as the raw strings from JSON and are never
     * parsed into dates or numbers.
     */
    @SerializedName("established_date")
    String established_date;
    @SerializedName("authorized_capital")
    String authorized_capital;
    /**
     * Gson uses a no-argument constructor when one exists, so fields missing from the JSON keep
     * their Java defaults: null for objects, 0 for id and parent_id.
     */
    public KZCompany () {
    	
    }
    
    public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getHotline() {
		return hotline;
	}

	public void setHotline(String hotline) {
		this.hotline = hotline;
	}

	public String getWebsite_url() {
		return website_url;
	}

	public void setWebsite_url(String website_url) {
		this.website_url = website_url;
	}

	/**
	 * Returns a new ArrayList copied from the array, so adding to or removing from the list leaves
	 * emails unchanged; two addresses give a list of size 2. It returns null rather than an empty
	 * list when emails is null or has no entries, so callers must check for null.
	 */
	public ArrayList<String> getEmails() {
		if(this.emails != null && this.emails.length > 0)
		{
			try {
				return new ArrayList<String>(Arrays.asList(this.emails));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public String getLogoUrl()
	{
		return this.logo_url;
	}
	
	public KZBaseItem getStores()
	{
		return this.stores;
	}
	
	public String getAuthorizedCapital()
	{
		return this.authorized_capital;
	}
	
	public int getParentId()
	{
		return this.parent_id;
	}
	
	public void setParentId(int parentId)
	{
		this.parent_id = parentId;
	}
	
	public String getShortName()
	{
		return this.short_name;
	}
	public void setShortName(String shortName)
	{
		this.short_name = shortName;
	}
	
	public String getTradeName()
	{
		return this.trade_name;
	}
	public void setTradeName(String tradeName)
	{
		this.trade_name = tradeName;;
	}
	
	public String getBussinessName()
	{
		return this.bussiness_name;
	}
	
	public void setBussinessName(String bussinessName)
	{
		this.bussiness_name = bussinessName;
	}
	
	public String getTaxNo()
	{
		return this.tax_no;	
	}
	
	public void setTaxNo(String taxNo)
	{
		this.tax_no = taxNo;
	}
	
	public String getBussinessNo()
	{
		return this.bussiness_no;
	}
	
	public void setBussinessNo(String bussinessNo)
	{
		this.bussiness_no = bussinessNo;
	}
	
	public String getLegalRepresentative()
	{
		return this.legal_representative;
	}
	
	public void setLegalRepresentative(String legalRepresentative) {
		this.legal_representative = legalRepresentative;
	}
	public String getEstablishedDate()
	{
		return this.established_date;
	}
	public void setEstablishedDate(String established_date) {
		this.established_date = established_date;
	}
	
	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}
	
	public void setStores(KZBaseItem stores) {
		this.stores = stores;
	}
	
	public String getStatus()
	{
		return this.status;
	}
	
	public void setStatus(String status)
	{
		this.status = status;
	}
	
	public void setAuthorizedCapital(String authorized_capital) {
		this.authorized_capital = authorized_capital;
	}
	
	public KZAddress getAddress()
	{
		return this.address;
	}
	
	public void setAddress(KZAddress  address)
	{
		this.address = address;
	}
}
