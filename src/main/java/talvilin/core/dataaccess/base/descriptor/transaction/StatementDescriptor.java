/*
 * Wraps a raw SQL statement string together with a StatementBO built in the constructor.
 */
package talvilin.core.dataaccess.base.descriptor.transaction;

import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.base.StatementBO;

public class StatementDescriptor extends TransactionDescriptor {
	
	private StatementBO statementBO;
	private String statement;
	
	public StatementDescriptor() {
		this.statementBO = new StatementBO();
	}
	
	/**
	 * The same StatementBO is returned for the descriptor's whole lifetime, typed as BaseBO.
	 */
	public BaseBO getStatementBO() {
		return statementBO;
	}
	public String getStatement() {
		return statement;
	}
	public StatementDescriptor setStatement(String statement) {
		this.statement = statement;
		return this;
	}
	
}
