/*
 * Turns an XML property list into nested HashMap and ArrayList objects as SAX events arrive. A
 * stack holds the open containers: the first dict or array after the plist tag becomes the root,
 * later ones attach to the container on top, and each closing dict or array pops into result, so
 * after parsing result holds the outermost one. Only key, string, true, false, dict and array
 * build values; text of other elements is dropped.
 */
package com.raldarel.spider.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class PlistParser extends DefaultHandler {
    private boolean inPlistRoot;

    public PlistParser() {
        inPlistRoot = false;
        _readingKey = false;
        stack = new Stack<>();
        _readingString = false;
    }

    /**
     * The cast assumes the root was a dict; with an array root it throws ClassCastException.
     */
    public HashMap<String, Object> getResult() {
        return (HashMap<String, Object>) result;
    }

    private Object result;
    private String _currentKey;

    private boolean _readingKey;
    private boolean _readingString;
    // Set once a key or string has had text, so that further characters calls append to it.
    private boolean _continued;

    @Override
    public void startDocument() {
    }

    @Override
    public void endDocument() {
    }

    Stack<Object> stack;

    @Override
    public void startElement(String namespaceURI, String localname, String qName, Attributes attr) {

        if ("plist".equals(qName)) {
            inPlistRoot = true;
        }

        if ("dict".equals(qName)) {
            if (inPlistRoot) {
                HashMap<String, Object> dict = new HashMap<>();
                stack.push(dict);
                inPlistRoot = !inPlistRoot;
            } else {
                // A nested dict is appended to a parent array in order, or stored in a parent dict
                // under the last key read.
                Object top = stack.peek();
                HashMap<String, Object> dict = new HashMap<>();
                if (ArrayList.class.isInstance(top)) {
                    ArrayList<Object> l = (ArrayList<Object>) top;
                    l.add(dict);
                } else if (HashMap.class.isInstance(top)) {
                    HashMap<String, Object> h = (HashMap<String, Object>) top;
                    h.put(_currentKey, dict);
                }
                stack.push(dict);
            }
        }

        if ("key".equals(qName)) {
            _readingKey = true;
            _continued = false;
        }

        if ("true".equals(qName)) {
            HashMap<String, Object> h = (HashMap<String, Object>) stack.peek();
            h.put(_currentKey, true);
        }

        if ("false".equals(qName)) {
            HashMap<String, Object> h = (HashMap<String, Object>) stack.peek();
            h.put(_currentKey, false);
        }

        if ("array".equals(qName)) {
            if (inPlistRoot) {
                ArrayList<Object> array = new ArrayList<>();
                stack.push(array);
                inPlistRoot = !inPlistRoot;
            } else {
                // A nested array is always stored under the current key of a dict parent.
                HashMap<String, Object> h = (HashMap<String, Object>) stack.peek();
                ArrayList<Object> array = new ArrayList<>();
                stack.push(array);
                h.put(_currentKey, array);
            }
        }

        if ("string".equals(qName)) {
            _readingString = true;
            _continued = false;
        }

    }

    @Override
    public void characters(char[] ch, int start, int length) {

        if (length > 0) {
            if (_readingKey) {
                String k = new String(ch, start, length);
                // SAX may deliver one text node in several calls, for example "A & B" as "A ", "&"
                // and " B", so later pieces are appended to the key or value instead of replacing
                // it.
                _currentKey = _continued ? _currentKey + k : k;
            }
            if (_readingString) {
                // The getClass equality tests match HashMap and ArrayList exactly, the only
                // container types this parser pushes.
                if (HashMap.class.equals(stack.peek().getClass())) {
                    HashMap<String, Object> h = (HashMap<String, Object>) stack.peek();
                    String v = new String(ch, start, length);
                    h.put(_currentKey, _continued ? h.get(_currentKey) + v : v);
                } else if (ArrayList.class.equals(stack.peek().getClass())) {
                    ArrayList<Object> l = (ArrayList<Object>) stack.peek();
                    String v = new String(ch, start, length);
                    if (_continued) l.set(l.size() - 1, l.get(l.size() - 1) + v);
                    else l.add(v);
                }
            }
            // Set after any non-empty text, including whitespace between elements, and cleared
            // again when the next key or string opens.
            _continued = true;
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) {

        if ("plist".equals(qName)) {
        }

        if ("key".equals(qName)) {
            _readingKey = false;
        }

        if ("string".equals(qName)) {
            _readingString = false;
        }

        if("array".equals(qName)){
            // Every closing container overwrites result, so the last pop, which is the root, wins.
            result = stack.pop();
        }
        if("dict".equals(qName)){
            result = stack.pop();
        }
    }
}
