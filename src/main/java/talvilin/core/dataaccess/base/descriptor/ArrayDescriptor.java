/*
 * Holds a typed list of values together with a ConditionalType; add, remove and both conditional
 * setters return this, so calls can chain. Most access goes through getValues, which swaps a null
 * or empty list for a new ArrayList, so callers never see null. hasValues reads the field directly
 * and does not trigger that swap.
 */
package talvilin.core.dataaccess.base.descriptor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import talvilin.core.dataaccess.base.enumeration.ConditionalType;
import talvilin.core.dataaccess.types.FieldType;

public abstract class ArrayDescriptor<T> extends FieldType<T, String> implements Serializable {

	private static final long serialVersionUID = 9143699747829739925L;
	private List<T> values;
    private ConditionalType conditionalType;

    /**
     * Arrays.asList gives a fixed-size list backed by the argument array, which is why add needs
     * its copy fallback; remove has no such fallback.
     */
    public ArrayDescriptor(T... values) {
        this.values = Arrays.asList(values);
    }
    public ArrayDescriptor(List<T> values) {
        this.values = values;
    }

    public List<T> getValues() {
        // An empty list is replaced too, so a list passed in with no elements is dropped on the
        // first call and later changes to it are not seen here.
        if(values==null||values.size()==0){
            values = new ArrayList<T>();
        }
        return values;
    }

    public void setValues(List<T> values) {
        this.values = values;
    }

    public boolean contains(String value) {
        if(this.getValues() == null || this.getValues().size() == 0){
            return false;
        }
        return this.getValues().contains(value);
    }

    /** Falls back to copying into a new list when the current list cannot grow. */
    public ArrayDescriptor<T> add(T value) {
        try{
            this.getValues().add(value);
        } catch (Exception e) {
            List<T> newValues = new ArrayList<T>();
            if (this.getValues().size()>0) {
                for (int i=0; i < this.getValues().size(); i++) {
                    newValues.add(this.getValues().get(i));
                }
            }
            newValues.add(value);
            this.setValues(newValues);
        }
        return this;
    }

    public T get(int location) throws Exception{
        // Only the upper bound is checked: with size 3, location 3 throws this Exception, while a
        // negative location falls through to List.get.
        if(location > this.size()-1) {
            throw new Exception(".get ArrayDescriptor Exception: retrieving location " + location + " there are only " + this.size() + " elements."); 
        }
        return this.getValues().get(location);
    }

    public ArrayDescriptor<T> remove(int location) {
        this.getValues().remove(location);
        return this;
    }

    public int size(){
        return this.getValues().size();
    }

	/**
	 * Returns true if values is not null and size is greater than zero.
	 */
	public boolean hasValues() {
		if(values != null && values.size() > 0) {
			return true;
		}
		return false;
	}

    public ConditionalType getConditionalType() {
        return conditionalType;
    }

    public ArrayDescriptor<T> setConditionalType(ConditionalType conditionalType){
    	this.conditionalType = conditionalType;
    	return this;
    }

    public ArrayDescriptor<T> set(ConditionalType conditionalType){
    	this.conditionalType = conditionalType;
    	return this;
    }
}
