// Part of the stand-in game's mixin loader (a stand-in for what Forge/ModLauncher does): Mixin's log through slf4j.
package standin.mixin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

public class StandInMixinLogger extends LoggerAdapterAbstract {
    private final Logger logger;

    public StandInMixinLogger(String name) {
        super(name);
        this.logger = LoggerFactory.getLogger(name);
    }

    @Override
    public String getType() {
        return "slf4j";
    }

    @Override
    public void catching(Level level, Throwable t) {
        this.log(level, "Catching " + t, t);
    }

    @Override
    public void log(Level level, String message, Object... params) {
        FormattedMessage formatted = new FormattedMessage(message, params);
        this.log(level, formatted.getMessage(), formatted.getThrowable());
    }

    @Override
    public void log(Level level, String message, Throwable t) {
        switch (level) {
            // slf4j has no fatal level, so FATAL is logged as an error here, where a log4j logger
            // would keep the two apart.
            case FATAL, ERROR -> this.logger.error(message, t);
            case WARN -> this.logger.warn(message, t);
            case INFO -> this.logger.info(message, t);
            case DEBUG -> this.logger.debug(message, t);
            default -> this.logger.trace(message, t);
        }
    }

    @Override
    public <T extends Throwable> T throwing(T t) {
        this.log(Level.WARN, "Throwing " + t, t);
        return t;
    }
}
