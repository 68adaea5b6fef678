/*
 * Carries the result of a home tab reload: the list goes to ListResult, and the SystemConfig and
 * the load kind ride alongside it.
 */
package unnamed;

import com.jalvovex.app.entity.SystemConfig;

import java.util.List;

/**
 * The home tabs (data) loaded again after a fresh initialize, with the config it gave. kind says
 * which load it was.
 */
public final class ConfigResult extends ListResult {
    public final SystemConfig config;
    public final int kind;

    public ConfigResult(SystemConfig config, List data, int kind) {
        super(data);
        this.config = config;
        this.kind = kind;
    }
}
