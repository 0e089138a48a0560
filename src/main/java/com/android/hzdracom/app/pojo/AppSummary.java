/*
 * Pairs an app's display name and package name with a count and an optional HordeMember detail,
 * which stays null until assigned.
 */
package com.android.hzdracom.app.pojo;

public class AppSummary{
    public String name;
    public String packageName;
    public int count;

	public HordeMember detail;
	
	public AppSummary(String name, String packageName) {
	    this.name = name;
	    this.packageName = packageName;
    }
}
