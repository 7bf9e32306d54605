/*
 * A plain holder whose two public fields are set and read directly; both start null.
 */
package tracking;

/**
 * A purchase being handled: where it comes from and its product.
 */
public class PurchaseInfo {
    public String source;
    public String sku;
}
