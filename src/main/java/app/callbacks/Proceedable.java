/*
 * Callback contract with a single no-argument, no-result proceed() method.
 */
package app.callbacks;

public interface Proceedable {

	void proceed();
}
