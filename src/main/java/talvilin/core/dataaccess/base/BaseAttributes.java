package talvilin.core.dataaccess.base;

import java.util.HashMap;

import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.FieldOperationDescriptor;
import talvilin.core.dataaccess.base.descriptor.test.TestingContainer;

public abstract class BaseAttributes extends TestingContainer implements Attributable {
	
	private static final long serialVersionUID = -2244145162020177260L;

	/**
	 * The instance initializer fills this, so every constructor, including subclass ones, starts
	 * with an empty map.
	 */
	protected HashMap<String, Object> attributes;
	{
		attributes = new HashMap<String, Object>();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getAttribute(String key) {
		return attributes.get(key);
	}
	
	/**
	 * Gets Attribute value by Field Descriptor. An operation descriptor is looked up by its alias,
	 * any other descriptor by its key.
	 * - If field isn't found, we will build key looking into database table and field reference.
	 * - If there is no table reference, the db field name is used as key.
	 * 
	 * @param fieldDescriptor i.e. talvilin.core.dataaccess.base.descriptor.FieldDescriptor.class
	 * @return Object i.e. attribute value
	 */
	public Object get(FieldDescriptor fieldDescriptor) {
		Object value;
		
		if(fieldDescriptor  instanceof FieldOperationDescriptor)
			value=getAttribute(((FieldOperationDescriptor) fieldDescriptor).getAlias());
		else{
			value = getAttribute(fieldDescriptor.getKey());
			// A key mapped to null counts as missing, so the fallback keys are tried too.
			if(value == null){
				// Fallback key is tableName_dbFieldName, e.g. table ORDERS and field ID give
				// "ORDERS_ID".
				if(fieldDescriptor.getTableDescriptor()!=null)
					value = getAttribute(fieldDescriptor.getTableDescriptor().getTableName()+"_"+fieldDescriptor.getDbFieldName());
				else
					value = getAttribute(fieldDescriptor.getDbFieldName());
			}
		}
		
		return value;
	}
	
	/**
	 * Sets Attribute by generating key from Field Descriptor.
	 * 
	 * @param fieldDescriptor i.e. talvilin.core.dataaccess.base.descriptor.FieldDescriptor.class
	 * @param value i.e. Object
	 */
	public void set(FieldDescriptor fieldDescriptor, Object value) {
		// Only the alias or the key is written, never the table-qualified fallback key that get
		// may read.
		if(fieldDescriptor  instanceof FieldOperationDescriptor)
			setAttribute(((FieldOperationDescriptor) fieldDescriptor).getAlias(), value);
		else
			setAttribute(fieldDescriptor.getKey(), value);
	}
	
	/**
	 * Sets Attribute with key.
	 * 
	 * @param key i.e. String key
	 * @param value i.e. Object
	 */
	public void set(String key, Object value) {
		setAttribute(key, value);		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public BaseAttributes setAttribute(String key, Object value) {
		attributes.put(key, value);
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public HashMap<String, Object> getAttributes() {
		// Returns the live map, not a copy; changes made through it show up in this object.
		return attributes;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public BaseAttributes setAttributes(HashMap<String, Object> attributes) {
		// The map is kept by reference. A null map makes later getAttribute and setAttribute throw
		// NullPointerException.
		this.attributes = attributes;
		return this;
	}
	
	/**
	 * Leaves the current attributes unchanged; the given map is not applied.
	 * 
	 * @param attributes i.e. attributes to add
	 * @return this instance
	 */
	public BaseAttributes addAttributes(HashMap<String, Object> attributes){
		return this;
	}
}
