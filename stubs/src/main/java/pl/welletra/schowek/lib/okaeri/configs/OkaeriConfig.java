// Stand-in for the config library's OkaeriConfig (relocated okaeri-configs): an object whose fields are the keys
// of its file, written with the @Header(s) and @Comment(s) lines; a nested config is a section.
package pl.welletra.schowek.lib.okaeri.configs;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Stream;

import pl.welletra.schowek.lib.okaeri.configs.annotation.Comment;
import pl.welletra.schowek.lib.okaeri.configs.annotation.Comments;
import pl.welletra.schowek.lib.okaeri.configs.annotation.Header;
import pl.welletra.schowek.lib.okaeri.configs.annotation.Headers;
import pl.welletra.schowek.lib.okaeri.configs.configurer.Configurer;
import pl.welletra.schowek.lib.okaeri.configs.serdes.OkaeriSerdesPack;

public abstract class OkaeriConfig {
    private Configurer configurer;
    private File bindFile;

    public OkaeriConfig withConfigurer(Configurer configurer) {
        this.configurer = configurer;
        return this;
    }

    public OkaeriConfig withSerdesPack(OkaeriSerdesPack pack) {
        pack.register(configurer.getRegistry());
        return this;
    }

    public OkaeriConfig withBindFile(File bindFile) {
        this.bindFile = bindFile;
        return this;
    }

    /**
     * Writes the file from the fields' present values when it does not exist yet.
     */
    public OkaeriConfig saveDefaults() {
        return bindFile.exists() ? this : save();
    }

    public OkaeriConfig save() {
        StringBuilder text = new StringBuilder();
        headers(getClass()).forEach(line -> text.append(configurer.comment(line)));
        for (Field field : Configurer.fields(getClass())) {
            comments(field).forEach(line -> text.append(configurer.comment(line)));
            text.append(configurer.write(Configurer.key(field), configurer.simplify(Configurer.get(field, this))));
        }
        try {
            bindFile.getAbsoluteFile().getParentFile().mkdirs();
            Files.writeString(bindFile.toPath(), text, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /**
     * Reads the file into the fields; a key the file lacks keeps the field's value.
     */
    public OkaeriConfig load() {
        try {
            configurer.fill(this, configurer.read(Files.readString(bindFile.toPath(), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /**
     * Loads, then with update writes the file back, so keys it lacked and the comments are added.
     */
    public OkaeriConfig load(boolean update) {
        load();
        return update ? save() : this;
    }

    private static Stream<String> headers(Class<?> type) {
        return Stream.concat(Stream.ofNullable(type.getAnnotation(Header.class)),
                Stream.ofNullable(type.getAnnotation(Headers.class)).flatMap(all -> Arrays.stream(all.value())))
                .map(Header::value);
    }

    private static Stream<String> comments(Field field) {
        return Stream.concat(Stream.ofNullable(field.getAnnotation(Comment.class)),
                Stream.ofNullable(field.getAnnotation(Comments.class)).flatMap(all -> Arrays.stream(all.value())))
                .flatMap(comment -> Arrays.stream(comment.value()));
    }
}
