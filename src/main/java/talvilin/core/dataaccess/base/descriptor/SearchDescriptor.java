/*
 * Wraps one business object for a search and keeps two lists that the search fills: results and
 * rawResults. Table name, alias, property list and find criteria are all read through that
 * object's value object, so they follow any later setBO call. addResults and get read only the
 * first entry of results as a BaseBO, so results must be filled before either is called. Setters
 * return this so calls can be chained.
 */
package talvilin.core.dataaccess.base.descriptor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.exception.NotSupportedException;

public class SearchDescriptor implements Serializable {
	
	private static final long serialVersionUID = 2923445578985636929L;
	
	private BaseBO boObject;
	/**
	 * Both lists start empty, so their getters return null only after a setter has been passed
	 * null.
	 */
	private List results = new ArrayList();
	private List rawResults = new ArrayList();
	
	private String tableNickname;
	
	public SearchDescriptor(BaseBO boObject) {
		this.boObject = boObject;
	}

	public BaseBO getBO() {
		return this.boObject;
	}

	public SearchDescriptor setBO(BaseBO boObject) {
		this.boObject = boObject;
		return this;
	}

	public List getResults() {
		return results;
	}

	/**
	 * Merges the attributes of newInstance's value object into the first result's value object
	 * instead of appending a new entry. An empty results list throws on get(0), and a non-BaseBO
	 * argument throws ClassCastException.
	 */
	public void addResults(Object newInstance) {
		((BaseBO)this.results.get(0)).getBaseVO().addAttributes(((BaseBO)newInstance).getBaseVO().getAttributes());
	}
	
	public SearchDescriptor setResults(List results) {
		this.results = results;
		return this;
	}

	public List getRawResults() {
		return this.rawResults;
	}
	public SearchDescriptor setRawResults(List rawResults) {
		this.rawResults = rawResults;
		return this;
	}
	public SearchDescriptor addRawResult(BaseVO rawResult) {
		this.rawResults.add(rawResult);
		return this;
	}
	
	public String getTableName() {
		return this.boObject.getBaseVO().getTableDescriptor().getTableName();
	}
	
	public String getLinkedServerDescription() throws Exception {
		StringBuilder sb = new StringBuilder();
		BaseVO baseVO = this.boObject.getBaseVO();
		// With no linked server descriptor, the result is an empty string and no database type
		// check is done.
		if(baseVO.hasLinkedServerDescriptor()) {
			// For Informix the prefix is database, "@", server, ":". For example, database "db" on
			// server "srv" gives "db@srv:".
			if(DatabaseType.INFORMIX.equals(baseVO.getDatabaseType())) {
				sb.append(baseVO.getLinkedServerDescriptor().getDatabaseName())
						.append("@").append(baseVO.getLinkedServerDescriptor().getServerName())
						.append(":");
			} else {
				// Any other database type with a linked server fails here rather than producing
				// SQL without the prefix.
				throw new NotSupportedException("LINKED SERVER queries not supported... add definition");
			}
		}
		return sb.toString();
	}
	
	public String getTableAlias() {
		return this.boObject.getBaseVO().getTableDescriptor().getTableAlias();
	}
	
	public List<FieldType> getPropertyList() {
		return this.boObject.getBaseVO().getPropertyList();
	}

	public List<FindDescriptor> getFindBy() {
		return this.boObject.getBaseVO().getFindBy();
	}
	public List<FindDescriptor> getFindByOtherTables() {
		return this.boObject.getBaseVO().getFindByOtherTables();
	}
	
	public BaseVO getBaseVO() {
		return this.boObject.getBaseVO();
	}

	public String getTableNickname() {
		return tableNickname;
	}

	public SearchDescriptor setTableNickname(String tableNickname) {
		this.tableNickname = tableNickname;
		return this;
	}
	
	/**
	 * The value always comes from the first result only.
	 */
	public Object get(FieldOperationDescriptor fieldOperationDescriptor) throws Exception {
		return ((BaseBO)this.getResults().get(0)).get(fieldOperationDescriptor);
	}
}
