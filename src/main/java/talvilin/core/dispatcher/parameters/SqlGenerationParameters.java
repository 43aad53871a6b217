/*
 * Carries the inputs for generating one SQL statement: a base value object, the specified fields,
 * the SQL builder and a statement container. Each setter returns this, so values can be chained in
 * one expression. Nothing has a default, so any value not set reads back as null.
 */
package talvilin.core.dispatcher.parameters;

import java.util.List;

import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.dataaccess.base.descriptor.container.StatementContainer;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dispatcher.worker.SqlBuilder;

public class SqlGenerationParameters {	
	
	private BaseVO baseVO;
	
	/**
	 * Stored by reference, so later changes to the caller's list are seen here.
	 */
	private List<FieldType> specifiedFields;
	
	private SqlBuilder sqlBuilder;

	private StatementContainer statementContainer;

	public BaseVO getBaseVO() {
		return baseVO;
	}

	public SqlGenerationParameters setBaseVO(BaseVO baseVO) {
		this.baseVO = baseVO;
		return this;
	}

	public List<FieldType> getSpecifiedFields() {
		return specifiedFields;
	}

	public SqlGenerationParameters setSpecifiedFields(List<FieldType> specifiedFields) {
		this.specifiedFields = specifiedFields;
		return this;
	}

	public SqlBuilder getSqlBuilder() {
		return sqlBuilder;
	}

	public SqlGenerationParameters setSqlBuilder(SqlBuilder sqlBuilder) {
		this.sqlBuilder = sqlBuilder;
		return this;
	}

	public StatementContainer getStatementContainer() {
		return statementContainer;
	}

	public SqlGenerationParameters setStatementContainer(StatementContainer statementContainer) {
		this.statementContainer = statementContainer;
		return this;
	}

}
