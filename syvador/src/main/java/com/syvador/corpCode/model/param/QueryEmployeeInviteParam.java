/*
 * Holds the inputs for fetching an employee invite link: enterprise and employee ids, a page
 * content code, a withholding sign string and a create-share code. Equality and hashing cover all
 * five fields through their getters. Two instances with the same values are therefore equal and
 * produce the same hash.
 */
package com.syvador.corpCode.model.param;

/**
 * 查询邀请链接
 */

public class QueryEmployeeInviteParam {

    /**
     * 请求公司id 参数为员工id 则必填
     */
    private String enterpriseId;

    /**
     * 员工id
     */
    private String employeeId;

    /**
     * 该链接授权协议展示页，即本链接获取到的授权签约页URL入口具体展示的哪些授权信息
     */
    private String pageContentCode;

    private String withholdingSignStr;

    private String createShareCode;

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getPageContentCode() {
        return pageContentCode;
    }

    public String getWithholdingSignStr() {
        return withholdingSignStr;
    }

    public String getCreateShareCode() {
        return createShareCode;
    }

    public void setEnterpriseId(final String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setEmployeeId(final String employeeId) {
        this.employeeId = employeeId;
    }

    public void setPageContentCode(final String pageContentCode) {
        this.pageContentCode = pageContentCode;
    }

    public void setWithholdingSignStr(final String withholdingSignStr) {
        this.withholdingSignStr = withholdingSignStr;
    }

    public void setCreateShareCode(final String createShareCode) {
        this.createShareCode = createShareCode;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof QueryEmployeeInviteParam)) return false;
        final QueryEmployeeInviteParam other = (QueryEmployeeInviteParam) o;
        // Asking the other object's canEqual keeps equals symmetric when a subclass overrides
        // canEqual to reject this type.
        if (!other.canEqual(this)) return false;
        final Object this$enterpriseId = this.getEnterpriseId();
        final Object other$enterpriseId = other.getEnterpriseId();
        // The comparison is null-safe. Two nulls match, and a null never matches a non-null;
        // otherwise String.equals decides. The same pattern repeats for each remaining field.
        if (this$enterpriseId == null ? other$enterpriseId != null : !this$enterpriseId.equals(other$enterpriseId))
            return false;
        final Object this$employeeId = this.getEmployeeId();
        final Object other$employeeId = other.getEmployeeId();
        if (this$employeeId == null ? other$employeeId != null : !this$employeeId.equals(other$employeeId))
            return false;
        final Object this$pageContentCode = this.getPageContentCode();
        final Object other$pageContentCode = other.getPageContentCode();
        if (this$pageContentCode == null ? other$pageContentCode != null : !this$pageContentCode.equals(other$pageContentCode))
            return false;
        final Object this$withholdingSignStr = this.getWithholdingSignStr();
        final Object other$withholdingSignStr = other.getWithholdingSignStr();
        if (this$withholdingSignStr == null ? other$withholdingSignStr != null : !this$withholdingSignStr.equals(other$withholdingSignStr))
            return false;
        final Object this$createShareCode = this.getCreateShareCode();
        final Object other$createShareCode = other.getCreateShareCode();
        if (this$createShareCode == null ? other$createShareCode != null : !this$createShareCode.equals(other$createShareCode))
            return false;
        return true;
    }

    /**
     * Accepts any instance of this class or of a subclass. A subclass can override it to narrow
     * which objects count as equal.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof QueryEmployeeInviteParam;
    }

    @Override
    public int hashCode() {
        // Folds each field in as result * 59 plus that field's hash, using 43 for a null field.
        // With all five fields null, the result runs 1, 102, 6061, 357642, 21100921, 1244954382.
        // Larger field hashes make the result wrap around, as int arithmetic does.
        final int PRIME = 59;
        int result = 1;
        final Object $enterpriseId = this.getEnterpriseId();
        result = result * PRIME + ($enterpriseId == null ? 43 : $enterpriseId.hashCode());
        final Object $employeeId = this.getEmployeeId();
        result = result * PRIME + ($employeeId == null ? 43 : $employeeId.hashCode());
        final Object $pageContentCode = this.getPageContentCode();
        result = result * PRIME + ($pageContentCode == null ? 43 : $pageContentCode.hashCode());
        final Object $withholdingSignStr = this.getWithholdingSignStr();
        result = result * PRIME + ($withholdingSignStr == null ? 43 : $withholdingSignStr.hashCode());
        final Object $createShareCode = this.getCreateShareCode();
        result = result * PRIME + ($createShareCode == null ? 43 : $createShareCode.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints all five fields in declaration order, with null values shown as null.
        return "QueryEmployeeInviteParam(enterpriseId=" + this.getEnterpriseId() + ", employeeId=" + this.getEmployeeId() + ", pageContentCode=" + this.getPageContentCode() + ", withholdingSignStr=" + this.getWithholdingSignStr() + ", createShareCode=" + this.getCreateShareCode() + ")";
    }
}
