package talvilin.core.testsupport;

import talvilin.core.dataaccess.base.annotation.StoredProc;

/**
 * A caller's plain object for stored procedure rows, its setters named by column.
 */
public class PersonLine {
	private String name;
	private int age;

	@StoredProc(column = 0)
	public void setName(String name) {
		this.name = name;
	}

	@StoredProc(column = 1)
	public void setAge(int age) {
		this.age = age;
	}

	@Override
	public String toString() {
		return name + " " + age;
	}
}
