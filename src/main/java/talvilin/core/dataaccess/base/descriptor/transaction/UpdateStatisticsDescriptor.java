/*
 * Names a table and a field descriptor for a statistics update. Both must be given to the
 * constructor, since there is no no-argument one, and either can be replaced later.
 */
package talvilin.core.dataaccess.base.descriptor.transaction;

import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;

public class UpdateStatisticsDescriptor extends TransactionDescriptor {

	private BaseBO statisticsTable;
	private FieldDescriptor field;
	
	public UpdateStatisticsDescriptor(BaseBO statisticsTable,
			FieldDescriptor field) {
		super();
		this.statisticsTable = statisticsTable;
		this.field = field;
	}
	
	public BaseBO getStatisticsTable() {
		return statisticsTable;
	}
	public UpdateStatisticsDescriptor setStatisticsTable(BaseBO statisticsTable) {
		this.statisticsTable = statisticsTable;
		return this;
	}
	public FieldDescriptor getField() {
		return field;
	}
	/**
	 * Returns void, unlike setStatisticsTable, so it cannot be chained.
	 */
	public void setField(FieldDescriptor field) {
		this.field = field;
	}
	
}
