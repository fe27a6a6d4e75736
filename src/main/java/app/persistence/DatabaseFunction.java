/*
 * Function applied to a database or a cursor inside a managed scope.
 */
package app.persistence;

public interface DatabaseFunction {
    Object apply(Object object);
}
