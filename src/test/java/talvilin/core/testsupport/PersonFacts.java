package talvilin.core.testsupport;

import talvilin.core.dataaccess.base.annotation.StoredProc;

/**
 * A caller's plain object for the rows of person_facts (double precision, text, boolean).
 */
public class PersonFacts {
	private double score;
	private String note;
	private boolean young;

	@StoredProc(column = 0)
	public void setScore(double score) {
		this.score = score;
	}

	@StoredProc(column = 1)
	public void setNote(String note) {
		this.note = note;
	}

	@StoredProc(column = 2)
	public void setYoung(boolean young) {
		this.young = young;
	}

	@Override
	public String toString() {
		return score + " " + note + " " + young;
	}
}
