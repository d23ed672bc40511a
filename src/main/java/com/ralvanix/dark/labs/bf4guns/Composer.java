package com.ralvanix.dark.labs.bf4guns;

/**
 * Holds a gun name and its image index; the year argument is not stored.
 */
public class Composer {
	public static final String TAG = Composer.class.getSimpleName();

	public String name;
	int image;

	/**
	 * Constructor to create gun name and image index
	 * 
	 * @param name
	 * @param year
	 */
	public Composer(String name, String year, int image) {
		this.name = name;
		this.image = image;
	}
}
