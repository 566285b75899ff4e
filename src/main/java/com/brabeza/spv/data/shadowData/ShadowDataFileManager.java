package com.brabeza.spv.data.shadowData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Keeps the shadow data of the open document: the annotations of its tasks, in an XML file beside the document
 * (the document's name followed by ".shadow.xml"), one {@code <annotation task="" id="" name="">comment</annotation>}
 * element each.
 */
public class ShadowDataFileManager {
    /**
     * Until load() runs, the manager has no file.
     */
    private static ShadowDataFileManager instance = new ShadowDataFileManager(null);

    private final File file;
    /**
     * A TreeMap keeps the tasks in id order, so save() writes them sorted by task.
     */
    private final Map<Integer, List<Annotation>> annotations = new TreeMap<>();
    /**
     * The highest id read or handed out; nextId continues from it, so ids stay unique in the file.
     */
    private long lastId = 0;

    private ShadowDataFileManager(File file) {
        this.file = file;
    }

    /** The manager of the open document. */
    public static ShadowDataFileManager getInstance() {
        return instance;
    }

    /** Makes a new manager for the document that was opened, reading its shadow-data file if there is one. */
    public static void load(File document) throws ShadowDataFileException {
        // For example, plan.tsv gives plan.tsv.shadow.xml in the same folder.
        ShadowDataFileManager manager = new ShadowDataFileManager(new File(document.getPath() + ".shadow.xml"));
        // the new document's manager, even when its file can't be read
        instance = manager;
        // No file yet means an empty manager, not an error.
        if (manager.file.exists()) {
            try {
                for (Object o : new SAXBuilder().build(manager.file).getRootElement().getChildren("annotation")) {
                    Element e = (Element) o;
                    // A missing id or task attribute makes parseLong or parseInt throw
                    // NumberFormatException, which is rethrown as ShadowDataFileException.
                    long id = Long.parseLong(e.getAttributeValue("id"));
                    manager.annotations(Integer.parseInt(e.getAttributeValue("task")))
                            .add(new Annotation(id, e.getAttributeValue("name"), e.getText()));
                    // Ids in the file need not be in order; only the maximum is kept.
                    manager.lastId = Math.max(manager.lastId, id);
                }
            } catch (JDOMException | IOException | NumberFormatException e) {
                // Annotations read before the error stay in the manager, which is already the
                // instance.
                throw new ShadowDataFileException(e);
            }
        }
    }

    /** Writes the annotations to the shadow-data file. */
    public void save() throws ShadowDataFileException {
        Element root = new Element("shadowData");
        for (Map.Entry<Integer, List<Annotation>> entry : annotations.entrySet()) {
            for (Annotation a : entry.getValue()) {
                root.addContent(new Element("annotation").setAttribute("task", entry.getKey().toString())
                        .setAttribute("id", Long.toString(a.getId())).setAttribute("name", a.getName())
                        .setText(a.getComment()));
            }
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // The raw format adds no whitespace, so comments are reloaded with their text
            // unchanged.
            new XMLOutputter(Format.getRawFormat()).output(new Document(root), out);
        } catch (IOException e) {
            throw new ShadowDataFileException(e);
        }
    }

    /**
     * Creates and stores an empty list on first use, so even a read adds a task key. save() writes
     * nothing for an empty list.
     */
    List<Annotation> annotations(int taskUniqueId) {
        List<Annotation> list = annotations.get(taskUniqueId);
        if (list == null) {
            list = new ArrayList<>();
            annotations.put(taskUniqueId, list);
        }
        return list;
    }

    long nextId() {
        // Increments first: the first id is 1, which leaves 0 free to mean new.
        return ++lastId;
    }
}
