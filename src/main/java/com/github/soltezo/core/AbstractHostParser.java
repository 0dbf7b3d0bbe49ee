/*
 * Turns a subclass's public methods annotated with PathAlias into commands keyed by path, and runs
 * them through reflection. setup scans the methods once and builds a CommandMeta for each one,
 * recording the context type and, from each ParamAlias, the argument key, raw default and
 * converter. executeCommand looks up the request path, converts each named argument (or its
 * default) and invokes the method by name and parameter types. dump shows nothing until setup has
 * run; executeCommand calls setup itself.
 */
package com.github.soltezo.core;

import com.github.soltezo.core.annotation.ParamAlias;
import com.github.soltezo.core.annotation.PathAlias;
import com.github.soltezo.core.converter.StringConverter;
import com.github.soltezo.core.converter.ValueConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class AbstractHostParser {

    /**
     * Set only after onSetup returns, so if scanning throws, the next setup call starts over with
     * a fresh map.
     */
    private boolean mIsSetupped = false;
    /**
     * Maps each path, or the bare method name when PathAlias lists none, to its metadata; several
     * paths may share one CommandMeta. Null until setup runs.
     */
    private Map<String, CommandMeta> mCommandMap;

    public AbstractHostParser() {
    }

    /**
     * A null converter class or StringConverter means the default for the type, which is looked up
     * by target type. Any other class is taken from the router's custom converters or, if absent,
     * registered with addCustomValueConverter, and that result is used.
     */
    private ValueConverter findConverter(WebRouter router, Class<?> targetType, Class<? extends ValueConverter> converter) {
        if (converter == null || StringConverter.class.equals(converter)) {
            return router.getValueConverterByTargetType(targetType);
        }
        ValueConverter convert = router.findCustomValueConverter(converter);
        return convert == null ? router.addCustomValueConverter(converter) : convert;
    }

    private CommandMeta generateCommandMeta(WebRouter router, Method method) {
        Class<?>[] params = method.getParameterTypes();
        if (params.length == 0) {
            throw new InvalidException("Invalid Command Method, No Params Found", this, method);
        }
        // The first parameter is the context, every further one must carry a ParamAlias
        Class<?> context = params[0];
        Class<?>[] types = new Class<?>[params.length - 1];
        System.arraycopy(params, 1, types, 0, types.length);
        String[] keys = new String[types.length];
        String[] defaults = new String[types.length];
        ValueConverter[] converters = new ValueConverter[types.length];
        Annotation[][] annotations = method.getParameterAnnotations();
        // Index 0 of the annotations belongs to the context parameter, so the loop starts at 1 and
        // stores at i - 1 to line up with types.
        for (int i = 1; i < annotations.length; i++) {
            ParamAlias alias = null;
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof ParamAlias) {
                    alias = (ParamAlias) annotation;
                    break;
                }
            }
            if (alias == null) {
                throw new InvalidException("Invalid Command Argument, No ParamAlias Found", this, method);
            }
            String key = alias.value();
            if (key.length() == 0) {
                throw new InvalidException("Invalid Command Argument, No Argument Key Found", this, method);
            }
            keys[i - 1] = key;
            String def = alias.defaultRaw();
            // An empty defaultRaw stays an empty string, which is what the converter receives
            // later when the argument is absent.
            defaults[i - 1] = def.length() > 0 ? def : "";
            ValueConverter converter = findConverter(router, types[i - 1], alias.converter());
            if (converter == null) {
                throw new InvalidException("Invalid Command Argument, No Converter For Type: " + types[i - 1], this, method);
            }
            converters[i - 1] = converter;
        }
        CommandMeta meta = new CommandMeta();
        CommandMeta.setMethodName(meta, method.getName());
        CommandMeta.setParamTypes(meta, types);
        CommandMeta.setParamKeys(meta, keys);
        CommandMeta.setDefaultValues(meta, defaults);
        CommandMeta.setConverters(meta, converters);
        CommandMeta.setContextType(meta, context);
        return meta;
    }

    /**
     * Slot 0 holds the operating's context and slot i+1 holds argument i converted to its declared
     * type. A missing argument falls back to its raw default string, so the converter decides what
     * an absent value becomes. This runs outside executeCommand's try block, so conversion
     * failures are not wrapped there.
     */
    private Object[] generateParams(WebRouter.Operating Operating, CommandMeta meta) throws HostException {
        int length = CommandMeta.getParamKeys(meta).length;
        Object[] parameter = new Object[length + 1];
        parameter[0] = Operating.getContext();
        for (int i = 0; i < length; i++) {
            String arg = Operating.getArgument(CommandMeta.getParamKeys(meta)[i]);
            if (arg == null) {
                arg = CommandMeta.getDefaultValues(meta)[i];
            }
            Object object = CommandMeta.getConverters(meta)[i].converter(arg, CommandMeta.getParamTypes(meta)[i]);
            parameter[i + 1] = object;
        }
        return parameter;
    }

    /**
     * Returns an empty string before setup. Writes one line per path, so a method reachable under
     * several paths appears once for each, in HashMap iteration order.
     */
    public String dump() {
        if (mCommandMap == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        Set<String> keys = mCommandMap.keySet();
        for (String key : keys) {
            CommandMeta meta = mCommandMap.get(key);
            if (meta != null) {
                builder.append("[Command]").append(key)
                        .append(" : ").append(meta.describe())
                        .append('\n');
            }
        }
        return builder.toString();
    }

    /**
     * setup does nothing after its first success, so the router passed here matters only on that
     * first call. Unknown paths go to onUnknownCommand and return without error.
     */
    public void executeCommand(WebRouter router, WebRouter.Operating Operating) throws HostException {
        setup(router);
        String path = Operating.getPath();
        CommandMeta meta = mCommandMap.get(path);
        if (meta == null) {
            onUnknownCommand(path);
            return;
        }
        Object[] params = generateParams(Operating, meta);
        // Rebuild the full signature, context type first, so getMethod finds the same public
        // method that was scanned. Reflection failures, and exceptions thrown by the command
        // (which arrive inside InvocationTargetException), are wrapped in a HostException that
        // carries the operating.
        Class<?>[] types = new Class<?>[CommandMeta.getParamTypes(meta).length + 1];
        types[0] = CommandMeta.getContextType(meta);
        System.arraycopy(CommandMeta.getParamTypes(meta), 0, types, 1, CommandMeta.getParamTypes(meta).length);
        try {
            Method method = getClass().getMethod(CommandMeta.getMethodName(meta), types);
            method.invoke(this, params);
        } catch (Exception e) {
            throw new HostException(e, Operating);
        }
    }

    public void setup(WebRouter router) throws HostException {
        if (mIsSetupped) {
            return;
        }
        mCommandMap = new HashMap<>();
        // getMethods returns only public methods, inherited ones included, so commands must be
        // public. Its order is unspecified, so when two methods map to the same key, which one is
        // kept is not fixed.
        for (Method method : getClass().getMethods()) {
            PathAlias pathAlias = method.getAnnotation(PathAlias.class);
            if (pathAlias == null) {
                continue;
            }
            // Metadata is built before the paths are read, so a malformed annotated method fails
            // setup whatever its paths are.
            CommandMeta meta = generateCommandMeta(router, method);
            String[] paths = pathAlias.value();
            // An empty path list registers the method under its own name; null entries in a
            // non-empty list are skipped.
            if (paths.length == 0) {
                mCommandMap.put(CommandMeta.getMethodName(meta), meta);
            } else {
                for (String path : paths) {
                    if (path != null) {
                        mCommandMap.put(path, meta);
                    }
                }
            }
        }
        // Runs after the map is complete but before the flag is set, so a hook that throws leaves
        // setup to be retried.
        onSetup();
        mIsSetupped = true;
    }

    /**
     * Hook for subclasses, run once per successful setup; empty by default.
     */
    public void onSetup() {
    }

    /**
     * Receives the unmatched path; the default ignores it, so unknown commands are dropped without
     * error.
     */
    public void onUnknownCommand(String path) {
    }

    /**
     * Holds one command's reflected signature. Its arrays are index-aligned: entry i of keys,
     * defaults, types and converters describes method parameter i+1. Only the enclosing class can
     * construct it.
     */
    public static final class CommandMeta {

        public String methodName;
        public String[] paramKeys;
        public String[] defaultValues;
        public Class<?>[] paramTypes;
        public Class<?> contextType;
        public ValueConverter[] converters;

        /**
         * Used by dump; converters print with their own toString.
         */
        public String describe() {
            return "CommandMeta{" +
                    "method='" + methodName + '\'' +
                    ", paramKeys=" + Arrays.toString(paramKeys) +
                    ", defaultValues=" + Arrays.toString(defaultValues) +
                    ", paramTypes=" + Arrays.toString(paramTypes) +
                    ", converters=" + Arrays.toString(converters) +
                    ", contextType=" + contextType +
                    '}';
        }

        private CommandMeta() {
        }

        /**
         * Accessors are static and take the instance explicitly; each setter returns the value it
         * stored.
         */
        public static ValueConverter[] getConverters(CommandMeta mMeta) {
            return mMeta.converters;
        }

        public static String getMethodName(CommandMeta mMeta) {
            return mMeta.methodName;
        }

        public static String setMethodName(CommandMeta mMeta, String methodName) {
            mMeta.methodName = methodName;
            return methodName;
        }

        public static Class[] getParamTypes(CommandMeta mMeta) {
            return mMeta.paramTypes;
        }

        public static Class[] setParamTypes(CommandMeta mMeta, Class[] paramTypes) {
            mMeta.paramTypes = paramTypes;
            return paramTypes;
        }

        public static String[] setParamKeys(CommandMeta mMeta, String[] paramKeys) {
            mMeta.paramKeys = paramKeys;
            return paramKeys;
        }

        public static String[] getParamKeys(CommandMeta mMeta) {
            return mMeta.paramKeys;
        }

        public static String[] getDefaultValues(CommandMeta mMeta) {
            return mMeta.defaultValues;
        }

        public static String[] setDefaultValues(CommandMeta mMeta, String[] defaultValues) {
            mMeta.defaultValues = defaultValues;
            return defaultValues;
        }

        public static ValueConverter[] setConverters(CommandMeta mMeta, ValueConverter[] converters) {
            mMeta.converters = converters;
            return converters;
        }

        public static Class getContextType(CommandMeta mMeta) {
            return mMeta.contextType;
        }

        public static Class setContextType(CommandMeta mMeta, Class contextType) {
            mMeta.contextType = contextType;
            return contextType;
        }
    }
}
