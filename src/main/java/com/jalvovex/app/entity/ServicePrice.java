/*
 * Describes one priced service option as a name and description plus three ints for amount, level
 * and price. Values are held exactly as set, with no checks on range or sign.
 */
package com.jalvovex.app.entity;

import java.io.Serializable;

public class ServicePrice implements Serializable {

	private long id;
	private String description;
	private int serviceamount;
	private int servicelevel;
	private String servicename;
	/**
	 * An int, so it holds whole units only; whoever fills it decides the unit.
	 */
	private int serviceprice;
	
	
	
	public String getDescription() {
		return description;
	}
	public long getId() {
		return id;
	}
	public int getServiceamount() {
		return serviceamount;
	}
	public int getServicelevel() {
		return servicelevel;
	}
	
	public String getServicename() {
		return servicename;
	}
	public int getServiceprice() {
		return serviceprice;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setServiceamount(int serviceamount) {
		this.serviceamount = serviceamount;
	}
	public void setServicelevel(int servicelevel) {
		this.servicelevel = servicelevel;
	}
	public void setServicename(String servicename) {
		this.servicename = servicename;
	}
	public void setServiceprice(int serviceprice) {
		this.serviceprice = serviceprice;
	}
	
	
	
}
