package com.quaranor.salary;

import java.io.Serializable;

/**
 * Description : 月薪查询的条件实体类 <br/>
 */
public class SalaryBean implements Serializable {

	// 选择的地区：name,id
	private String regionId = "";
	private String regionName = "";
	// 选择的职位：name,id
	private String positionId = "";
	private String positionName = "";
	// 选择的职位等级（总裁，副总，CEO……）
	private String positionLevel = "";
	// 工作经验：name,id
	private String workYearsName = "";
	private String workYearsId = "";
	// 学历要求：name,id
	private String educationName = "";
	private String educationId = "";

	/**
	 * @return the regionId
	 */
	public String getRegionId() {
		return regionId;
	}

	/**
	 * @param regionId the regionId to set
	 */
	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
	
	/**
	 * @param regionName the regionName to set
	 */
	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	/**
	 * @return the positionId
	 */
	public String getPositionId() {
		return positionId;
	}
	
	/**
	 * @param positionId the positionId to set
	 */
	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	/**
	 * @return the positionName
	 */
	public String getPositionName() {
		return positionName;
	}

	/**
	 * @param positionName the positionName to set
	 */
	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	/**
	 * @param positionLevel the positionLevel to set
	 */
	public void setPositionLevel(String positionLevel) {
		this.positionLevel = positionLevel;
	}

	/**
	 * @param workYearsName the workYearsName to set
	 */
	public void setWorkYearsName(String workYearsName) {
		this.workYearsName = workYearsName;
	}

	/**
	 * @return the workYearsId
	 */
	public String getWorkYearsId() {
		return workYearsId;
	}

	/**
	 * @param workYearsId the workYearsId to set
	 */
	public void setWorkYearsId(String workYearsId) {
		this.workYearsId = workYearsId;
	}
	
	/**
	 * @param educationName the educationName to set
	 */
	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}

	/**
	 * @return the educationId
	 */
	public String getEducationId() {
		return educationId;
	}

	/**
	 * @param educationId the educationId to set
	 */
	public void setEducationId(String educationId) {
		this.educationId = educationId;
	}
	
}
