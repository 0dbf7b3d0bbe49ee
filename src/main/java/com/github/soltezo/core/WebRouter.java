package com.github.soltezo.core;

import com.github.soltezo.core.converter.StringConverter;
import com.github.soltezo.core.converter.ValueConverter;

import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Routes a command URL "scheme://host/path?key=value&..." to the parser registered for host, which
 * runs the command named by path with the query arguments. URLs of another scheme or host are not
 * commands.
 */
public class WebRouter {

    public final String scheme;
    public final Map<String, AbstractHostParser> parsers = new HashMap<>();
    public final Map<Class<?>, ValueConverter> converters = new HashMap<>();
    public final Map<Class<? extends ValueConverter>, ValueConverter> customConverters = new HashMap<>();

    public WebRouter(String scheme) {
        this.scheme = scheme;
        ValueConverter intConverter = (value, type) -> Integer.parseInt(value);
        converters.put(String.class, new StringConverter());
        converters.put(int.class, intConverter);
        converters.put(Integer.class, intConverter);
    }

    public WebRouter addHostParser(String host, AbstractHostParser parser) {
        parsers.put(host, parser);
        return this;
    }

    public ValueConverter getValueConverterByTargetType(Class<?> targetType) {
        return converters.get(targetType);
    }

    public ValueConverter findCustomValueConverter(Class<? extends ValueConverter> converter) {
        return customConverters.get(converter);
    }

    public ValueConverter addCustomValueConverter(Class<? extends ValueConverter> converter) {
        try {
            ValueConverter instance = converter.newInstance();
            customConverters.put(converter, instance);
            return instance;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns true when the URL was a command of this router and ran without error. A failing
     * command is printed, not thrown, because the caller is a WebView callback.
     */
    public boolean executeCommand(Object context, String url) {
        try {
            URI uri = new URI(url);
            if (!scheme.equals(uri.getScheme())) {
                return false;
            }
            AbstractHostParser parser = parsers.get(uri.getHost());
            if (parser == null) {
                return false;
            }
            String path = uri.getPath() == null ? "" : uri.getPath();
            Map<String, String> arguments = new HashMap<>();
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    int index = pair.indexOf('=');
                    if (index > 0) {
                        arguments.put(URLDecoder.decode(pair.substring(0, index), "UTF-8"),
                                URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
                    }
                }
            }
            parser.executeCommand(this, new Operating(context, path.startsWith("/") ? path.substring(1) : path, arguments));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * One command being run: the caller's context, the command path and its arguments.
     */
    public static class Operating {
        public final Object context;
        public final String path;
        public final Map<String, String> arguments;

        public Operating(Object context, String path, Map<String, String> arguments) {
            this.context = context;
            this.path = path;
            this.arguments = arguments;
        }

        public Object getContext() {
            return context;
        }

        public String getArgument(String key) {
            return arguments.get(key);
        }

        public String getPath() {
            return path;
        }

        @Override
        public String toString() {
            return "Operating{path='" + path + "', arguments=" + arguments + ", context=" + context + '}';
        }
    }
}
