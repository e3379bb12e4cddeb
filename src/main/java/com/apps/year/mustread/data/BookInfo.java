/*
 * Serializable record of a book's name, description, id and url; description defaults to "" while
 * the other fields start null.
 */
package com.apps.year.mustread.data;

import java.io.Serializable;

public final class BookInfo implements Serializable {
	public String name;
	public String description = "";
	public String id;
	public String url;
}
