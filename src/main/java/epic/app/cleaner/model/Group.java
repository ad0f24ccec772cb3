/*
 * Plain serializable holder for a named list of Child items and a size kept as preformatted text;
 * every field starts null until its setter is called.
 */
package epic.app.cleaner.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Group implements Serializable {
	private String Name;
	private ArrayList<Child> Items;
	private String size;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public ArrayList<Child> getItems() {
		return Items;
	}

	public void setItems(ArrayList<Child> items) {
		Items = items;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
