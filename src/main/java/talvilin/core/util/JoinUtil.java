package talvilin.core.util;

import talvilin.core.dataaccess.base.descriptor.JoinDescriptor;
import talvilin.core.dataaccess.base.descriptor.SearchDescriptor;
import talvilin.core.dispatcher.parameters.SearchDispatcherParameters;

public class JoinUtil {

	/**
	 * This method will cycle through the join descriptors on the search dispatcher parameters and determine if it is joined or not
	 * @param searchDispatcherParameters
	 * @param searchDescriptor - this is the descriptor we are checking to see if it is joined from
	 * @return
	 * @throws Exception
	 */
	public static boolean isJoined(SearchDispatcherParameters searchDispatcherParameters, SearchDescriptor searchDescriptor) throws Exception{
		boolean isJoined = false;		
		try{
			if(searchDispatcherParameters.hasJoinDescriptors()){
				for(JoinDescriptor joinDescriptor : searchDispatcherParameters.getJoinDescriptors()){
					String tableName = joinDescriptor.getTableName();
					// Join table names may carry an alias after a space, e.g. "orders o" is
					// compared as "orders".
					if(tableName.contains(" ")){
						tableName = tableName.split(" ")[0];
					}					
					// The match is exact and case-sensitive against the descriptor's table name.
					if(tableName.equals(searchDescriptor.getTableName())){
						isJoined = true;	
						break;
					}					
				}
			}
		}catch(Exception e){
			// Logs the exception, then rethrows it unchanged to the caller.
			System.out.println("Exception in JoinUtil - " + e.getMessage());
			throw e;
		}		
		return isJoined;	
	}
	
}
