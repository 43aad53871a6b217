package talvilin.core.dataaccess.base.descriptor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import talvilin.core.dataaccess.base.BaseBO;

/**
 * Class for holding multiple Extended {@link BaseBO} or {@link TableDescriptor} for INSERT query.
 */
public class MultiOuterDescriptor implements Serializable{
	/** Serial version UID */
	private static final long serialVersionUID = 2486310075286103366L;
	/** List of {@link BaseBO} Properties to be used with the INSERT query */
	private List<BaseBO> baseBOs = null;
	/** List of {@link TableDescriptor} Properties to be used with the INSERT query */
	private List<TableDescriptor> tableDescriptors = null;
	
	/**
	 * @return {@link #baseBOs} List of the Extended {@link BaseBO}
	 */
	public List<BaseBO> getBaseBOs() {
		// Returns the stored list itself, which is null until setBaseBOs is called.
		return baseBOs;
	}
	
	/**
	 * {@link #baseBOs} List of the Extended {@link BaseBO} is initialized
	 * 
	 * @param baseBOs
	 * @return self reference
	 */
	public MultiOuterDescriptor setBaseBOs(List<BaseBO> baseBOs) {
		// Stores the caller's list as is, so later changes to that list show here.
		this.baseBOs = baseBOs;
		return this;
	}

	/**
	 * @return {@link #tableDescriptors} List of the {@link TableDescriptor}
	 */
	public List<TableDescriptor> getTableDescriptors() {
		return tableDescriptors;
	}
	
	/**
	 * {@link #tableDescriptors} List of the {@link TableDescriptor} is initialized
	 * 
	 * @param tableDescriptors
	 * @return self reference
	 */
	public MultiOuterDescriptor setTableDescriptors(List<TableDescriptor> tableDescriptors) {
		// Builds a new list of new TableDescriptor objects, so later changes to the caller's list
		// do not reach this one. A null list throws NullPointerException.
		List<TableDescriptor> copyOfTableDescriptors = new ArrayList<TableDescriptor>();
		for(TableDescriptor td : tableDescriptors) {
			copyOfTableDescriptors.add(new TableDescriptor(td));
		}
		this.tableDescriptors = copyOfTableDescriptors;
		copyOfTableDescriptors = null;
		return this;
	}
}
