/*
 * Decimal arithmetic helpers that turn each operand into a BigDecimal through String.valueOf, so
 * add(0.1, 0.2) gives 0.3 rather than 0.30000000000000004. The exact result is then converted back
 * to double.
 */
package im.yixin.sdk.base.utils;

import java.math.BigDecimal;
import java.math.MathContext;

public class BigDecimalUtil {
	
	public static double mul(Object object1,Object object2){
		BigDecimal object_1=new BigDecimal(String.valueOf(object1));
		BigDecimal object_2=new BigDecimal(String.valueOf(object2));
		
		return object_1.multiply(object_2).doubleValue();
	}
	
	/**
	 * A zero divisor throws ArithmeticException. A null operand becomes "null", which makes the
	 * BigDecimal constructor throw NumberFormatException in every helper.
	 */
	public static double div(Object object1,Object object2){
		BigDecimal object_1=new BigDecimal(String.valueOf(object1));
		BigDecimal object_2=new BigDecimal(String.valueOf(object2));
		

		// bounded precision so non-terminating quotients (e.g. 1/3) don't throw
		return object_1.divide(object_2, MathContext.DECIMAL128).doubleValue();
	}
	
	/**
	 * Subtracts each later operand from the first in order, so sub(10, 3, 2) gives 5; with no
	 * arguments, returns 0.
	 */
	public static double sub(Object ... objects){
		if(objects.length<=0){
			return 0;
		}
		BigDecimal result=new BigDecimal(String.valueOf(objects[0]));
		for (int i = 1; i < objects.length; i++) {
		
			result=result.subtract(new BigDecimal(String.valueOf(objects[i])));
		}
		return result.doubleValue();
		
		
	}
	
	public static double add(Object ... objects){
		if(objects.length<=0){
			return 0;
		}
		BigDecimal result=new BigDecimal(String.valueOf(objects[0]));
		for (int i = 1; i < objects.length; i++) {		
			result=result.add(new BigDecimal(String.valueOf(objects[i])));
		}
		return result.doubleValue();
	}
	
	 
	

}
