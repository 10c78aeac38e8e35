/*
 * Orders station maps, each holding a StationInfo under "station", first by the first character of
 * the station name and then by numeric frequency.
 */
package app.obdevan.and.wpmusicfree;

import java.util.Comparator;
import java.util.HashMap;

final class StationComparator implements Comparator {
	
	final StationLoadTask task;
	
	StationComparator(StationLoadTask taskparam){
		task = taskparam;
	}
	
	@Override
	public final int compare(Object lhsParam, Object rhsParam) {
		HashMap lhsObj = (HashMap) lhsParam;
		HashMap rhsObj = (HashMap) rhsParam;
		int comp = 0;
		
		// Compares raw char values, so the order is case-sensitive and uppercase letters sort
		// before lowercase. An empty name throws from the array index.
		if( ((StationInfo)lhsObj.get("station")).stationName.toCharArray()[0] > ((StationInfo)rhsObj.get("station")).stationName.toCharArray()[0] ){
			comp = 1;
		}else if( ((StationInfo)lhsObj.get("station")).stationName.toCharArray()[0] < ((StationInfo)rhsObj.get("station")).stationName.toCharArray()[0] ){
			comp = -1;
		}else if(parseFrequency(((StationInfo)lhsObj.get("station")).frequency ) >  parseFrequency(((StationInfo)rhsObj.get("station")).frequency)){
			comp = 1;
		}else if(parseFrequency(((StationInfo)lhsObj.get("station")).frequency ) <  parseFrequency(((StationInfo)rhsObj.get("station")).frequency)){
			comp = -1;
		}
		
		return comp;
	}
	
	private static float parseFrequency(String input){
		// An unparsable frequency counts as 2000, so for two names with the same first character,
		// "101.1" sorts before "n/a".
		float frequency = 2000;
		try{
			frequency = Float.parseFloat(input);
		}catch(Exception e){}
		return frequency;
	}

}
