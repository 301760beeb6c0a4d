/*
 * Identifies an institution to delete by an enterprise id and an institution id, both kept as
 * snake_case-named Strings with plain accessors. Two instances are equal when both ids match, with
 * null matching only null. hashCode combines the same two ids in the same order, so equal
 * instances always hash alike and the class works as a key in hash-based collections.
 */
package com.syvador.corpCode.model.param;

public class DeleteInstitutionParam {
    private String enterprise_id;
    private String institution_id;

    public String getEnterprise_id() {
        return this.enterprise_id;
    }

    public String getInstitution_id() {
        return this.institution_id;
    }

    public void setEnterprise_id(final String enterprise_id) {
        this.enterprise_id = enterprise_id;
    }

    public void setInstitution_id(final String institution_id) {
        this.institution_id = institution_id;
    }

    /**
     * An identical reference short-circuits to true. Any object that is not a
     * DeleteInstitutionParam, including null, gives false before any field is read.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof DeleteInstitutionParam)) {
            return false;
        } else {
            DeleteInstitutionParam other = (DeleteInstitutionParam) o;
            // Asks the other object whether it accepts this one, so a subclass that overrides
            // canEqual can refuse to equal a plain instance and keep equals symmetric.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$enterprise_id = this.getEnterprise_id();
                Object other$enterprise_id = other.getEnterprise_id();
                // A null id equals only another null id; otherwise String.equals compares the
                // text.
                if (this$enterprise_id == null) {
                    if (other$enterprise_id != null) {
                        return false;
                    }
                } else if (!this$enterprise_id.equals(other$enterprise_id)) {
                    return false;
                }

                Object this$institution_id = this.getInstitution_id();
                Object other$institution_id = other.getInstitution_id();
                if (this$institution_id == null) {
                    if (other$institution_id != null) {
                        return false;
                    }
                } else if (!this$institution_id.equals(other$institution_id)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Overriding this in a subclass limits equality to instances of that subclass.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DeleteInstitutionParam;
    }

    /**
     * Each id adds its hash, or 43 when null, after multiplying the running result by 59, and int
     * overflow wraps silently. With both ids null: (1*59+43)*59+43 = 102*59+43 = 6061.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $enterprise_id = this.getEnterprise_id();
        result = result * PRIME + ($enterprise_id == null ? 43 : $enterprise_id.hashCode());
        Object $institution_id = this.getInstitution_id();
        result = result * PRIME + ($institution_id == null ? 43 : $institution_id.hashCode());
        return result;
    }

    /**
     * Nulls print as null, for example DeleteInstitutionParam(enterprise_id=null,
     * institution_id=null).
     */
    @Override
    public String toString() {
        return "DeleteInstitutionParam(enterprise_id=" + this.getEnterprise_id() + ", institution_id=" + this.getInstitution_id() + ")";
    }
}
