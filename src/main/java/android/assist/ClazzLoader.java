/*
 * Reflection helpers that load classes by name or from an external dex file, create instances,
 * read and write fields, and call methods, private ones included. The overloads only fill in a
 * null class or target and pass the work to one core method per task. Errors are not thrown: each
 * Throwable is logged under "ClazzLoader" and the result is null, or nothing happens for
 * setFieldValue. A null return can therefore mean either a failure or a real null value.
 */
package android.assist;

import android.framework.AppGlobals;
import android.framework.builder.FilePathBuilder;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ClazzLoader {
	
	/**
	 * Types are taken from each argument's runtime class, not a declared type, so ("a", 5) gives
	 * {String, Integer}. A null argument leaves a null slot, and no arguments give a null array
	 * rather than an empty one.
	 */
	public static Class[] getParameterTypes(Object... parameters) {
		Class[] types = null;
		if (Assert.notEmpty(parameters)) {
			types = new Class[parameters.length];
			for(int i = 0; i < parameters.length; i++) {
				Object p = parameters[i];
				if (p != null) {
					types[i] = p.getClass();
				}//end if
			}//end for
		}//end if
		return types;
	}//end getParameterTypes

	public static Class forName(String clazzName) {
		Class clazz = null;
        
		boolean isValidName = Assert.notEmpty(clazzName);
		try {
			if (isValidName) {
				// This class's own loader is tried first. A failed loadClass throws into the
				// catch, so Class.forName runs only when that loader is null.
				final ClassLoader cl = ClazzLoader.class.getClassLoader();
				if(cl != null) {
					clazz = cl.loadClass(clazzName);
				}//end if
				
				if(clazz == null) {
					clazz = Class.forName(clazzName);
				}//end if
			}//end if
		}// end try
		catch (Throwable ex) {
			Log.e("ClazzLoader", ex);
		}// end catch
		return clazz;
	}// end forName
	
	public static Class forName(ClassLoader classLoader, String libPath, String clazz) {
		Class loadClazz = null;
		if (classLoader != null && Assert.notEmpty(libPath) && Assert.notEmpty(clazz)) {
			try {
				// Loads from the dex or jar at libPath and writes optimized output to a "bin" path
				// under the app's files directory, so AppGlobals.sAppContext must already be set.
				// classLoader is the parent loader.
				DexClassLoader loader = new DexClassLoader(libPath, 
						FilePathBuilder.create(AppGlobals.sAppContext.getFilesDir())
								.append("bin").toFilePath(),
								null, classLoader);
				loadClazz = loader.loadClass(clazz);
			} catch(Throwable ex) {
				Log.e("ClazzLoader", ex);
			}//end try..catch
		}//end if
		
		return loadClazz;
	}//end forName
	
	public static Object newInstance(ClassLoader classLoader, String libPath, String clazz, Object...parameters) {
		Class loadClass = forName(classLoader, libPath, clazz);
		return loadClass != null ? newInstance(loadClass, parameters) : null;
	}//end newInstance
	
	public static Object newInstance(String clazz, Object... parameters) {
		Class loadClass = forName(clazz);
		Object instance = null;
		try {
			if (loadClass != null) {
				instance = newInstance(loadClass, parameters);
			}// end if
		}// end try
		catch (Throwable ex) {
			Log.e("ClazzLoader", ex);
		}// end try..catch
		return instance;
	}//end newInstance
	
	public static Object newInstance(Class clazz, Object... parameters) {
		Object instance = null;
		if(clazz != null) {
			try {
				// A null types array makes getConstructor pick the public no-arg constructor.
				// Otherwise the public constructor's parameter types must equal the arguments'
				// runtime classes exactly, or it throws and null is returned.
				Constructor c = clazz.getConstructor(getParameterTypes(parameters));
				instance = c != null ? c.newInstance(parameters) : clazz.newInstance();
			}//end try
			catch (Throwable ex) {
				Log.e("ClazzLoader", ex);
			}//end try...catch
		}//end if
		
		return instance;
	}//end newInstance
	
	public static Object getFieldValue(Object target, String field) {
		return getFieldValue(null, target, field);
	}//end getFieldValue
	
	public static Object getFieldValue(Class clazz, String field) {
		return getFieldValue(clazz, null, field);
	}//end getFieldValue
	
	/**
	 * If clazz is null, the target's class is used. A null target with a given class reads a
	 * static field. getDeclaredField sees only fields declared on that exact class, not inherited
	 * ones.
	 */
	public static Object getFieldValue(Class clazz, Object target, String field) {
		Object value = null;
		if (Assert.notEmpty(field)) {
			if (clazz == null) {
				clazz = target != null ? target.getClass() : null;
			}//end if
			
			if (clazz != null) {
				try {
					Field f = clazz.getDeclaredField(field);
					if (f != null) {
						f.setAccessible(true);
						value = f.get(target);
					}//end if
				}//end try
				catch (Throwable ex) {
					Log.e("ClazzLoader", ex);
				}//end try...catch
			}//end if
		}//end if
		
		return value;
	}//end getFieldValue
	
	public static void setFieldValue(Object target, String field, Object value) {
		setFieldValue(null, target, field, value);
	}//end setFieldValue
	
	public static void setFieldValue(Class clazz, String field, Object value) {
		setFieldValue(clazz, null, field, value);
	}//end setFieldValue
	
	public static void setFieldValue(Class clazz, Object target, String field, Object value) {
		if (Assert.notEmpty(field)) {
			if (clazz == null) {
				clazz = target != null ? target.getClass() : null;
			}//end if
			
			if (clazz != null) {
				try {
					Field f = clazz.getDeclaredField(field);
					if (f != null) {
						f.setAccessible(true);
						if (value != null) {
							Class valueClazz = value.getClass();
							if (valueClazz == int.class) {
								f.setInt(target, ((Integer)value).intValue());
							} else if (valueClazz == long.class) {
								f.setLong(target, ((Long)value).longValue());
							} else if (valueClazz == boolean.class) {
								f.setBoolean(target, ((Boolean)value).booleanValue());
							} else if (valueClazz == float.class) {
								f.setFloat(target, ((Float)value).floatValue());
							} else if (valueClazz == short.class) {
								f.setShort(target, ((Short)value).shortValue());
							} else if (valueClazz == byte.class) {
								f.setByte(target, ((Byte)value).byteValue());
							} else if (valueClazz == double.class) {
								f.setDouble(target, ((Double)value).doubleValue());
							} else if (valueClazz == char.class) {
								f.setChar(target, ((Character)value).charValue());
							}//end else.
						}//end if
						
						f.set(target, value);
					}//end if
				}//end try
				catch (Throwable ex) {
					Log.e("ClazzLoader", ex);
				}//end try...catch
			}//end if
		}//end if
	}//end setFieldValue
	
	public static Object invoke(String className, String methodName, Object...parameters) {
		return invoke(forName(className), null, methodName, parameters);
	}//end invoke
	
	public static Object invoke(Class clazz, String methodName, Object... parameters) {
		return invoke(clazz, null, methodName, parameters);
	}//end invoke
	
	public static Object invoke(Object target, String methodName, Object... parameters) {
		return invoke(null, target, methodName, parameters);
	}//end invoke
	
	public static Object invoke(Class clazz, Object target, String methodName, Object... parameters) {
		return invoke(clazz, target, methodName, getParameterTypes(parameters), parameters);
	}//end invoke
	
	/**
	 * Needs an exact match on name and parameter types among the methods declared on clazz itself.
	 * For example, an argument "x" makes it look for f(String), not f(Object). It returns the
	 * method's result, or null for void methods and on any failure.
	 */
	public static Object invoke(Class clazz, Object target, String methodName, Class[] parameterTypes, Object[] parameters) {
		Object value = null;
		if (Assert.notEmpty(methodName)) {
			if (clazz == null) {
				clazz = target != null ? target.getClass() : null;
			}//end if
			
			if (clazz != null) {
				try {
					Method m = clazz.getDeclaredMethod(methodName, parameterTypes);
					if (m != null) {
						m.setAccessible(true);
						value = m.invoke(target, parameters);
					}//end if
				}//end try
				catch (Throwable ex) {
					Log.e("ClazzLoader", ex);
				}//end try...catch
			}//end if
		}//end if
		
		return value;
	}//end invoke
}// end class
