package unnamed;

/**
 * Hands out a service object, made or looked up when asked.
 */
public interface ServiceProvider {
    Object get();
}
