/*
 * Clones any Cloneable object by calling its public clone() through reflection, and returns null
 * for null. Failures become errors: a missing public clone() gives NoSuchMethodError, an
 * inaccessible one gives IllegalAccessError, and any exception from clone() other than
 * CloneNotSupportedException is wrapped in an Error.
 */
package app.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class CloneUtil {

    public static Object cloneObject(Object obj)
            throws CloneNotSupportedException
    {
        if (obj == null) return null;
        if (!(obj instanceof Cloneable))
        {
            throw new CloneNotSupportedException();
        }

        Object result = null;
        Class<?> objClass = obj.getClass();

        Method cloneMethod = null;
        try
        {
            // getMethod sees only public methods, so a Cloneable class that keeps Object's
            // protected clone() fails here.
            cloneMethod = objClass.getMethod("clone");
        }
        catch (NoSuchMethodException ex)
        {
            throw new NoSuchMethodError(ex.getMessage());
        }

        try
        {
            result = cloneMethod.invoke(obj);
        }
        catch (InvocationTargetException ex)
        {
            Throwable cause = ex.getCause();
            if (cause instanceof CloneNotSupportedException)
            {
                throw ((CloneNotSupportedException)cause);
            }
            else
            {
                throw new Error("Unexpected exception", cause);
            }
        }
        catch (IllegalAccessException ex)
        {
            throw new IllegalAccessError(ex.getMessage());
        }

        return result;
    }
}
