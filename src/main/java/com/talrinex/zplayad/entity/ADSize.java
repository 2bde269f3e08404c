/*
 * Holds an ad's width and height with a unit flag, TYPE_DIP or TYPE_PX. It also offers three
 * preset banner sizes, all in dip.
 */
package com.talrinex.zplayad.entity;

public class ADSize {
	
	public final static int TYPE_DIP = 1;
	public final static int TYPE_PX = 2;
	
	public final static ADSize  BANNER_SIZE_320_50_DIP = new ADSize(320, 50, ADSize.TYPE_DIP);
	public final static ADSize  BANNER_SIZE_468_60_DIP = new ADSize(468, 60, ADSize.TYPE_DIP);
	public final static ADSize  BANNER_SIZE_728_90_DIP = new ADSize(728, 90,ADSize.TYPE_DIP);
	
	private int width;
	private int height;
	
	
	/**
	 * Holds TYPE_DIP or TYPE_PX when set through the three-argument constructor.
	 */
	private int type;
	
	/**
	 * Leaves type at 0, which matches neither TYPE_DIP nor TYPE_PX.
	 */
	public ADSize(int width, int height){
		this.width = width;
		this.height = height;
	}
	
	public ADSize( int width , int height , int type )
	{
		this.width = width;
		this.height = height;	
		this.type = type;
	}

	public int getHeight() {
		return height;
	}
	
	public int getType()
	{
		return type;
	}

	public int getWidth() {
		return width;
	}
}
