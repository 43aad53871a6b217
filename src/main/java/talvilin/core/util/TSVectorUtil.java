package talvilin.core.util;

import talvilin.core.dataaccess.types.TSVector;

/**
 * The Class TSVectorUtil is for Postgres DB operations.
 */
public class TSVectorUtil {
	
	/**
	 * To string.
	 *
	 * @param vectors the vectors
	 * @return the string
	 */
	public static String toString(TSVector[] vectors){
		StringBuilder sb = new StringBuilder();
		if(vectors!=null && vectors.length>0){
			for(TSVector vector : vectors){
				// Every vector is followed by a space, so a non-empty result ends with one.
				sb.append(vector.toString()).append(" ");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Gets the vectors.
	 *
	 * @param vectorString the vector string
	 * @return the vectors
	 */
	public static TSVector[] getVectors(String vectorString){
		TSVector[] tSVector = null;
		try{
			// Null, blank or "null" text returns null rather than an empty array.
			if(!TextUtil.isEmpty(vectorString)){
				// Consecutive spaces produce empty tokens that are still passed to TSVector.
				String[] split = vectorString.split(" ");
				tSVector  = new TSVector[split.length];
				for(int i=0;i<split.length;i++){
					tSVector[i] = new TSVector(split[i]);
				}
				return tSVector;
			}
		}catch(Exception e){
			// The array is assigned before the loop, so a constructor failure returns it partly
			// filled, with the later slots null.
			System.out.println("Exception parsing tsvectors: "+e.getMessage());
		}
		return tSVector;
	}
}
