/*
 * Holds per-call switches that decide whether generated SQL is run, printed or returned, along
 * with the SQL text and its bound question-mark values. The int toString field is read as a bit
 * set: hasRun tests the RUN bit and hasPrint tests the PRINT bit. getToStringOverride lets a
 * property file replace that value before it is passed to setToString.
 */
package talvilin.core.dataaccess.base.descriptor.test;

import java.io.Serializable;

import talvilin.core.constants.BaseConstants;
import talvilin.core.dataaccess.base.descriptor.SystemDescriptor;
import talvilin.core.dataaccess.base.descriptor.container.QuestionMarkContainer;
import talvilin.core.dispatcher.PropertyFileHelper;
import talvilin.core.util.TextUtil;

public abstract class TestingContainer implements BaseConstants, Serializable {
	
	private static final long serialVersionUID = 2022322002338197684L;
	
	private boolean returnSql = false;
	private boolean showQuestionMarks = false;
	private QuestionMarkContainer questionMarkContainer;
	private String sqlString;
	
	/**
	 * Bit set tested with & against RUN and PRINT; a value of 0 makes hasRun false and hasPrint
	 * false unless showQuestionMarks is on.
	 */
	private int toString = RUN; // Default - run bit set
	/**
	 * Static, so one value is shared by every instance and is not written out when an instance is
	 * serialized.
	 */
	private static boolean suppressSystemOut = false;

	public TestingContainer setToString(int toString) {
		this.toString = toString;
		return this;
	}

	public int getToString() {
		return toString;
	}
	
	public boolean hasRun() {
		return (toString & RUN)>0;
	}
	
	public boolean hasPrint(){
		// showQuestionMarks alone turns printing on, even when the PRINT bit is clear.
		return ((toString & PRINT)>0)||showQuestionMarks;
	}

	public boolean returnSql() {
		return returnSql;
	}

	public void setReturnSql(boolean returnSql) {
		this.returnSql = returnSql;
	}
	
	public String getSqlString() {
		return sqlString;
	}
	
	public void setSqlString(String sqlString) {
		this.sqlString = sqlString;
	}

	public boolean showQuestionMarks() {
		return showQuestionMarks;
	}

	public void setShowQuestionMarks(boolean showQuestionMarks) {
		this.showQuestionMarks = showQuestionMarks;
	}

	public QuestionMarkContainer getQuestionMarkContainer() {
		// Created lazily, so this never returns null; after setQuestionMarkContainer(null), the
		// next call builds a fresh empty container.
		if(questionMarkContainer == null) {
			questionMarkContainer = new QuestionMarkContainer();
		}
		return questionMarkContainer;
	}

	public TestingContainer setQuestionMarkContainer(QuestionMarkContainer questionMarkContainer) {
		this.questionMarkContainer = questionMarkContainer;
		return this;
	}
	
	/**
	 * Returns the given toString value, overridden by the property file when set there.
	 */
	public static int getToStringOverride(int toString, SystemDescriptor systemDescriptor) {
		String property;
		// Any failure is ignored and the given value is returned, such as a null descriptor, a
		// missing property or text that Integer.parseInt rejects.
		try {
			property = PropertyFileHelper.getProperty(systemDescriptor.getPropertiesFileNameAndPath(), "PROPERTY.logging.toString");
			if(!TextUtil.isEmpty(property)) {
				toString = Integer.parseInt(property);
			}
		} catch (Exception e) {/* IGNORE */}
		
		return toString;
	}

	/** UNIT TESTING SCENARIO **/
	public static boolean suppressSystemOut(){
		return suppressSystemOut;
	}
	
	/** UNIT TESTING SCENARIO **/
	public static void setSuppressSystemOut(boolean suppressSystemOutVal){
		suppressSystemOut = suppressSystemOutVal;
	}
	
}
