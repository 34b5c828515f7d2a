/*
 * Holds one company's id, short and full name, contract id and contract period as plain strings;
 * each field has a setter, and the name is the one field read back, through getCompanyName.
 */
package eu.garvania.mobile.model;

/**
 * A company with a contract on the portal, as listed in the companies screen.
 */
public class CompanyModel {
    private String companyId;
    private String companyName;
    private String companyFullName;
    private String companyContractId;
    /**
     * Both dates stay the raw strings given to their setters; nothing here parses, orders or
     * checks them.
     */
    private String companyStartDate;
    private String companyEndDate;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyFullName(String companyFullName) {
        this.companyFullName = companyFullName;
    }

    public void setCompanyContractId(String companyContractId) {
        this.companyContractId = companyContractId;
    }

    public void setCompanyStartDate(String companyStartDate) {
        this.companyStartDate = companyStartDate;
    }

    public void setCompanyEndDate(String companyEndDate) {
        this.companyEndDate = companyEndDate;
    }
}
