/*
 * Concrete subclass that only passes its WrappedResource to ResourceWrapperBase.
 */
package unnamed;

public final class ResourceWrapper extends ResourceWrapperBase {

    public ResourceWrapper(WrappedResource resource) {
        super(resource);
    }
}
