package talvilin.core.dispatcher.worker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.util.TextUtil;

/**
 * OutputContainer.
 *
 */
public class OutputContainer {

	protected List<FieldType> resultTypes = new ArrayList<FieldType>();
	/**
	 * Stays null until the first addColumn, so getFields and getColumns return null rather than an
	 * empty list.
	 */
	protected List<FieldType> columns = null;

	/**
	 * Add resultFieldType
	 * @param fieldType
	 */
	public OutputContainer addResultType(final FieldType fieldType) {
		resultTypes.add(fieldType);
		return this;
	}

	/**
	 * Add resultFieldTypes
	 * @param fieldTypes
	 */
	public OutputContainer addResultTypes(final FieldType... fieldTypes) {
		for(FieldType fieldType : fieldTypes) {
			resultTypes.add(fieldType);	
		}
		
		return this;
	}

	/**
	 * Get List<FieldType> resultFieldTypes
	 * @return
	 */
	public List<FieldType> getResultTypes() {
		return resultTypes;
	}

	/**
	 * Get queried fields
	 * @return
	 */
	public List<FieldType> getFields() {
		return columns;
	}

	/**
	 * Get columns (same as getFields)
	 * @return
	 */
	public List<FieldType> getColumns() {
		return columns;
	}
	
	/**
	 * outputContainer.getColumns().get(position).getValue()
	 * @param position
	 * @return Object: FieldType => Object
	 */
	public Object getColumn(int position) {
		// Positions are zero-based. Throws NullPointerException when no column has been added.
		return this.getColumns().get(position).getValue();
	}
	
	/**
	 * outputContainer.getColumns().get(position).getValue()
	 * @param position
	 * @return String: FieldType => (String)value
	 */
	public String getColumnAsString(int position) {
		// These accessors cast and do not convert, so a value of another type throws
		// ClassCastException.
		return (String) this.getColumn(position);
	}
	
	/**
	 * outputContainer.getColumns().get(position).getValue()
	 * @param position
	 * @return Integer: FieldType => (Integer)value
	 */
	public int getColumnAsInteger(int position) {
		// Unboxing a null value throws NullPointerException; the same applies to
		// getColumnAsDouble.
		return (Integer) this.getColumn(position);
	}
	
	/**
	 * outputContainer.getColumns().get(position).getValue() (to double)
	 * @param position
	 * @return double: FieldType => (Double)value
	 */
	public double getColumnAsDouble(int position) {
		return (Double) this.getColumn(position);
	}
	
	/**
	 * outputContainer.getColumns().get(position).getValue()
	 * @param position
	 * @return BigDecimal: FieldType => (BigDecimal)value
	 */
	public BigDecimal getColumnAsBigDecimal(int position) {
		return (BigDecimal) this.getColumn(position);
	}
	
	/**
	 * outputContainer.getColumns().get(position).getValue()
	 * @param position
	 * @return Date: FieldType => (Date)value
	 */
	public Date getColumnAsDate(int position) {
		return (Date) this.getColumn(position);
	}

	/**
	 * Add column
	 * @param field
	 */
	public void addColumn(final FieldType field) {
		if (columns == null) {
			columns = new ArrayList<FieldType>();
		}
		columns.add(field);	
	}
	
	/**
	 * toString output
	 */
	@Override
	public String toString() {
		StringBuffer output = new StringBuffer();
		if ( this.getFields() != null && this.getFields().size() > 0 ) {
			for(int i=0;i<this.getFields().size();i++) {
				// A separator is added only when output already has text, so a first value that
				// prints as empty gets no comma before the next one.
				output.append((!TextUtil.isEmpty(output.toString()) ? ", " : "") + this.getColumn(i));
			}
		}
		return output.toString();
	}
}
