package app.graph;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * This class represents a directed graph where node dependencies can be fetched and sorted by topological order.
 * @param <T> node type the graph will operate with
 */
public final class DependencyGraph<T> {

    /**
     * Lists released by recycleList are handed out again by obtainList. A new list is made only
     * when acquire returns null.
     */
    private final Pools.Pool<ArrayList<T>> listPool = new Pools.SimplePool<>(10);
    /**
     * Every node is a key here. A null value means the node has no outgoing edges yet.
     */
    private final SimpleArrayMap<T, ArrayList<T>> edges = new SimpleArrayMap<>();
    /**
     * sort() returns this same list and clears it on the next call, so callers who keep a result
     * must copy it.
     */
    private final ArrayList<T> sorted = new ArrayList<>();
    private final HashSet<T> visiting = new HashSet<>();

    /**
     * Visits recursively nodes of a graph and add them into output array in topological order
     * @param node root node
     * @param result output (ordered) array
     * @param visitingSet supplementary HashSet
     */
    private void visit(T node, ArrayList<T> result, HashSet<T> visitingSet) {
        // Nodes already emitted are skipped, so shared dependencies appear once. contains is a
        // linear scan, which makes sort quadratic in the node count.
        if (result.contains(node)) return;
        // Reaching a node that is still on the current path means a cycle. For example, with A ->
        // B -> A, visit(A) reaches A again through B and throws.
        if (visitingSet.contains(node)) throw new RuntimeException("This graph contains cyclic dependencies");
        visitingSet.add(node);

        ArrayList<T> e = edges.get(node);
        if (e != null) {
            int count = e.size();
            for (int i = 0; i < count; ++i) {
                visit(e.get(i), result, visitingSet);
            }
        }

        // A node is appended only after all its dependencies, so every dependency comes before its
        // dependents in result.
        visitingSet.remove(node);
        result.add(node);
    }

    @NonNull
    private ArrayList<T> obtainList() {
        ArrayList<T> dtList = listPool.acquire();
        return dtList != null ? dtList : new ArrayList<T>();
    }

    private void recycleList(@NonNull ArrayList<T> list) {
        list.clear();
        listPool.release(list);
    }

    /**
     * Adds an edge between two nodes
     * @param fromNode dependent node
     * @param toNode node the dependent node depends on
     * @throws IllegalArgumentException in case if any of two nodes is not present in graph
     */
    public void addEdge(@NonNull T fromNode, @NonNull T toNode) {
        // Both endpoints must already be added with addNode. Duplicate edges are not filtered:
        // adding A -> B twice stores B twice.
        if (!edges.containsKey(fromNode) || !edges.containsKey(toNode)) {
            throw new IllegalArgumentException("All nodes must be present in the graph before being added as an edge");
        }
        ArrayList<T> dts = edges.get(fromNode);
        // The edge list is created on the first outgoing edge.
        if (dts == null) {
            dts = obtainList();
            edges.put(fromNode, dts);
        }
        dts.add(toNode);
    }

    /**
     * Adds a node into the graph
     * @param node new node object
     */
    public void addNode(@NonNull T node) {
        // Re-adding an existing node keeps its current edge list.
        if (!edges.containsKey(node)) {
            edges.put(node, null);
        }
    }

    /** Clears all internal content.*/
    public void clear() {
        // Edge lists go back to the pool before the map is cleared. A list obtained earlier from
        // getEdges may then be reused for another node.
        int len = edges.size();
        for (int i = 0; i < len; ++i) {
            ArrayList<T> edgeList = edges.valueAt(i);
            if (edgeList!= null) {
                recycleList(edgeList);
            }
        }
        edges.clear();
    }

    public boolean containsNode(@NonNull T node) {
        return edges.containsKey(node);
    }

    /**
     * Returns the nodes a given one depends on
     * @param afterNode requested node
     * @return list of nodes, or null if there are none
     */
    public List getEdges(@NonNull T afterNode) {
        // Returns the internal list, not a copy, so changes to it alter the graph. The result is
        // null when the node has no edges or is not in the graph.
        return edges.get(afterNode);
    }

    /**
     * Returns dependents of a given node - nodes that depend on it
     * @param partial requested node
     * @return list of dependent nodes, or null if there are none
     */
    public List<T> getDependents(@NonNull T partial) {
        // Scans every edge list, so cost grows with the total number of edges. Returns null rather
        // than an empty list when nothing depends on the node.
        List<T> dependents = null;
        int len = edges.size();
        for (int i = 0; i < len; ++i) {
            ArrayList<T> edge = edges.valueAt(i);
            if (edge != null && edge.contains(partial)) {
                if (dependents == null) {
                    dependents = new ArrayList<>();
                }
                dependents.add(edges.keyAt(i));
            }
        }
        return dependents;
    }

    /**
     * Sorts graph nodes into an ordered array according to their dependencies.
     * From the highest one to the lowest one.<br \>
     * For example A -&gt; B -&gt; C -&gt; D would be sorted into D, C, B, A
     *
     * @return non-null array sorted according to the topological order
     * @exception RuntimeException in case, when the graph contains circular dependencies
     */
    @NonNull
    public ArrayList<T> sort() {
        // Clearing visiting matters because a cycle exception leaves the partial path in the set.
        sorted.clear();
        visiting.clear();
        int count = edges.size();
        for (int i = 0; i < count; ++i) {
            T partial = edges.keyAt(i);
            visit(partial, sorted, visiting);
        }
        return sorted;
    }

    /**
     * Same scan as getDependents, but stops at the first match and builds no list.
     */
    public boolean hasDependents(@NonNull T node) {
        int len = edges.size();
        for (int i = 0; i < len; ++i) {
            ArrayList<T> edge = edges.valueAt(i);
            if (edge != null && edge.contains(node)) {
                return true;
            }
        }
        return false;
    }
}
