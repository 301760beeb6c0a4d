/*
 * Carries the data for creating an institution as a mutable bean that Jackson reads and writes.
 * Each of the sixteen properties has a plain getter and setter, and toString prints them in
 * declaration order. Apart from the three list properties, every value is a String, so dates and
 * type codes pass through as text without parsing or range checks. The nested rule and standard
 * entries are lists of other model types, which this object holds by reference.
 */
package com.syvador.corpCode.model.param;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.syvador.corpCode.model.vo.IssueRuleInfoList;
import com.syvador.corpCode.model.vo.StandardInfoList;

import java.util.List;

/**
 * Snake case only inserts an underscore before uppercase letters. Names like getAccount_id already
 * yield account_id with no uppercase left, so here the strategy leaves every key unchanged.
 */
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class CreateInstitutionParam {

    private String account_id;
    private String agreement_no;
    private String enterprise_id;
    private String institution_name;
    private String outer_source_id;
    private String scene_type;
    private String expense_type;
    private String institution_desc;
    private String adapter_type;
    /**
     * Both effective dates are raw Strings, so nothing here checks their format or that the start
     * comes before the end.
     */
    private String effective_start_date;
    private String effective_end_date;
    private String consult_mode;
    /**
     * A JSON body without this key leaves the field null rather than an empty list, so readers
     * must check for null before iterating.
     */
    private List<IssueRuleInfoList> issue_rule_info_list;
    private List<StandardInfoList> standard_info_list;
    private String owner_type;
    /**
     * Owner ids are plain Strings kept in the order received; duplicates and empty strings are
     * accepted as given.
     */
    private List<String> owner_id_list;

    public String getAccount_id() {
        return this.account_id;
    }

    public String getAgreement_no() {
        return this.agreement_no;
    }

    public String getEnterprise_id() {
        return this.enterprise_id;
    }

    public String getInstitution_name() {
        return this.institution_name;
    }

    public String getOuter_source_id() {
        return this.outer_source_id;
    }

    public String getScene_type() {
        return this.scene_type;
    }

    public String getExpense_type() {
        return this.expense_type;
    }

    public String getInstitution_desc() {
        return this.institution_desc;
    }

    public String getAdapter_type() {
        return this.adapter_type;
    }

    public String getEffective_start_date() {
        return this.effective_start_date;
    }

    public String getEffective_end_date() {
        return this.effective_end_date;
    }

    public String getConsult_mode() {
        return this.consult_mode;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes elements changes this
     * object too.
     */
    public List<IssueRuleInfoList> getIssue_rule_info_list() {
        return this.issue_rule_info_list;
    }

    public List<StandardInfoList> getStandard_info_list() {
        return this.standard_info_list;
    }

    public String getOwner_type() {
        return this.owner_type;
    }

    public List<String> getOwner_id_list() {
        return this.owner_id_list;
    }

    public void setAccount_id(final String account_id) {
        this.account_id = account_id;
    }

    public void setAgreement_no(final String agreement_no) {
        this.agreement_no = agreement_no;
    }

    public void setEnterprise_id(final String enterprise_id) {
        this.enterprise_id = enterprise_id;
    }

    public void setInstitution_name(final String institution_name) {
        this.institution_name = institution_name;
    }

    public void setOuter_source_id(final String outer_source_id) {
        this.outer_source_id = outer_source_id;
    }

    public void setScene_type(final String scene_type) {
        this.scene_type = scene_type;
    }

    public void setExpense_type(final String expense_type) {
        this.expense_type = expense_type;
    }

    public void setInstitution_desc(final String institution_desc) {
        this.institution_desc = institution_desc;
    }

    public void setAdapter_type(final String adapter_type) {
        this.adapter_type = adapter_type;
    }

    public void setEffective_start_date(final String effective_start_date) {
        this.effective_start_date = effective_start_date;
    }

    public void setEffective_end_date(final String effective_end_date) {
        this.effective_end_date = effective_end_date;
    }

    public void setConsult_mode(final String consult_mode) {
        this.consult_mode = consult_mode;
    }

    /**
     * Stores the caller's list reference without copying it, so later edits to that list show up
     * here.
     */
    public void setIssue_rule_info_list(final List<IssueRuleInfoList> issue_rule_info_list) {
        this.issue_rule_info_list = issue_rule_info_list;
    }

    public void setStandard_info_list(final List<StandardInfoList> standard_info_list) {
        this.standard_info_list = standard_info_list;
    }

    public void setOwner_type(final String owner_type) {
        this.owner_type = owner_type;
    }

    public void setOwner_id_list(final List<String> owner_id_list) {
        this.owner_id_list = owner_id_list;
    }

    /**
     * Builds the text by calling each getter in turn. A null value prints as null, and each list
     * prints through its own toString, which includes every element.
     */
    @Override
    public String toString() {
        return "CreateInstitutionParam(account_id=" + this.getAccount_id() + ", agreement_no=" + this.getAgreement_no() + ", enterprise_id=" + this.getEnterprise_id() + ", institution_name=" + this.getInstitution_name() + ", outer_source_id=" + this.getOuter_source_id() + ", scene_type=" + this.getScene_type() + ", expense_type=" + this.getExpense_type() + ", institution_desc=" + this.getInstitution_desc() + ", adapter_type=" + this.getAdapter_type() + ", effective_start_date=" + this.getEffective_start_date() + ", effective_end_date=" + this.getEffective_end_date() + ", consult_mode=" + this.getConsult_mode() + ", issue_rule_info_list=" + this.getIssue_rule_info_list() + ", standard_info_list=" + this.getStandard_info_list() + ", owner_type=" + this.getOwner_type() + ", owner_id_list=" + this.getOwner_id_list() + ")";
    }
}
