package uk.me.diskthrasher.sigma;

/**
 * Classes that implement this interface indicate that they support live advertising
 */
public interface AdEnabled {
}
