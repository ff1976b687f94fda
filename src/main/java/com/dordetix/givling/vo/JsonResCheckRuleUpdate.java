/*
 * Carries the result of a rule-update check as Gson-mapped fields (acceptance status, rule
 * summary, rule version and update id), with plain getters and setters and a reflective toString
 * that lists every field.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

import org.apache.commons.lang.builder.ToStringBuilder;

public class JsonResCheckRuleUpdate {
	
	/**
	 * Starts at -1, which Gson keeps when the accepted_status key is absent, so a missing status
	 * can be told apart from any value the server sends.
	 */
	@Expose
	@SerializedName("accepted_status")
	private int acceptedStatus = -1;
	
	/**
	 * Both string fields start as Constants.ERROR_STRING and keep it unless the JSON supplies the
	 * key; ruleUpdateId likewise keeps -1.
	 */
	@Expose
	@SerializedName("rule_summary")
	private String ruleSummary = Constants.ERROR_STRING;
	
	@Expose
	@SerializedName("rule_version")
	private String ruleVersion = Constants.ERROR_STRING;
	
	@Expose
	@SerializedName("rule_update_id")
	private int ruleUpdateId = -1;

	public int getAcceptedStatus() {
		return acceptedStatus;
	}

	public void setAcceptedStatus(int acceptedStatus) {
		this.acceptedStatus = acceptedStatus;
	}

	public String getRuleSummary() {
		return ruleSummary;
	}

	public void setRuleSummary(String ruleSummary) {
		this.ruleSummary = ruleSummary;
	}

	public String getRuleVersion() {
		return ruleVersion;
	}

	public void setRuleVersion(String ruleVersion) {
		this.ruleVersion = ruleVersion;
	}

	public int getRuleUpdateId() {
		return ruleUpdateId;
	}

	public void setRuleUpdateId(int ruleUpdateId) {
		this.ruleUpdateId = ruleUpdateId;
	}
	
	@Override
	public String toString(){
		return ToStringBuilder.reflectionToString(this);
	}
}
