/*
 * Serializable address entry holding an id, a formatted address string, a Geometry and separate
 * country and city strings. isCurrentAddress, country and city are public fields set directly; the
 * rest go through accessors.
 */
package com.dalvanix.weather.forecast.realtime.models.location;

import java.io.Serializable;

public class Address implements Serializable{
	private int id;
	private boolean isAdView = false;
	public boolean isCurrentAddress = false;
	private String formatted_address;
	private Geometry geometry;
	
	public String country = "";
	public String city = "";
	
	public Address(){
		
	}
	
	/**
	 * Sets only the formatted address and the isAdView flag; id stays 0 and geometry stays null
	 * until their setters run.
	 */
	public Address(String address, boolean isAdView){
		this.formatted_address = address;
		this.isAdView = isAdView;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isAdView() {
		return isAdView;
	}

	public void setAdView(boolean isAdView) {
		this.isAdView = isAdView;
	}
	
	public String getFormatted_address() {
		return formatted_address;
	}

	public void setFormatted_address(String formatted_address) {
		this.formatted_address = formatted_address;
	}

	public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }
	
}
