/*
 * Holds an enterprise id, an adapter type and an institution id as snake_case-named Strings with
 * plain accessors. Equality compares all three values in declaration order, and null matches only
 * null. hashCode folds the same three values in the same order, so equal instances always have
 * equal hashes. That makes the type usable as a key or set member, as long as the fields are not
 * changed while it is stored.
 */
package com.syvador.corpCode.model.param;

public class InstitutionScopeParam {
    private String enterprise_id;
    private String adapter_type;
    private String institution_id;

    public String getEnterprise_id() {
        return this.enterprise_id;
    }

    public String getAdapter_type() {
        return this.adapter_type;
    }

    public String getInstitution_id() {
        return this.institution_id;
    }

    public void setEnterprise_id(final String enterprise_id) {
        this.enterprise_id = enterprise_id;
    }

    public void setAdapter_type(final String adapter_type) {
        this.adapter_type = adapter_type;
    }

    public void setInstitution_id(final String institution_id) {
        this.institution_id = institution_id;
    }

    /**
     * Returns true for the same reference and false for null or any unrelated type before any
     * field is compared.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof InstitutionScopeParam)) {
            return false;
        } else {
            InstitutionScopeParam other = (InstitutionScopeParam) o;
            // The other object's canEqual must accept this one, which keeps equality symmetric
            // when a subclass overrides canEqual.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$enterprise_id = this.getEnterprise_id();
                Object other$enterprise_id = other.getEnterprise_id();
                // Each of the three fields is compared the same way: two nulls match, and a null
                // never matches a non-null.
                if (this$enterprise_id == null) {
                    if (other$enterprise_id != null) {
                        return false;
                    }
                } else if (!this$enterprise_id.equals(other$enterprise_id)) {
                    return false;
                }

                Object this$adapter_type = this.getAdapter_type();
                Object other$adapter_type = other.getAdapter_type();
                if (this$adapter_type == null) {
                    if (other$adapter_type != null) {
                        return false;
                    }
                } else if (!this$adapter_type.equals(other$adapter_type)) {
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
     * A subclass can override this to stop matching plain InstitutionScopeParam instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof InstitutionScopeParam;
    }

    /**
     * Uses the multiplier 59 per field and 43 for a null field, and int overflow wraps. With all
     * three fields null: 6061*59+43 = 357642, where 6061 is the value after the first two nulls.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $enterprise_id = this.getEnterprise_id();
        result = result * PRIME + ($enterprise_id == null ? 43 : $enterprise_id.hashCode());
        Object $adapter_type = this.getAdapter_type();
        result = result * PRIME + ($adapter_type == null ? 43 : $adapter_type.hashCode());
        Object $institution_id = this.getInstitution_id();
        result = result * PRIME + ($institution_id == null ? 43 : $institution_id.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints all three fields in declaration order, with null printed as null.
        return "InstitutionScopeParam(enterprise_id=" + this.getEnterprise_id() + ", adapter_type=" + this.getAdapter_type() + ", institution_id=" + this.getInstitution_id() + ")";
    }
}
