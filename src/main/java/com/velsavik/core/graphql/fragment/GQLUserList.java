/*
 * Maps a UserList object of a GraphQL response into a typed list of edges and writes it back out,
 * each edge holding a GQLPhotographer fragment spread. Mapper reads __typename, then reads the
 * edges list item by item through Edge.Mapper. Each Edge reads its own __typename and passes the
 * same reader to Fragments.Mapper, which builds the GQLPhotographer value. The marshallers walk
 * back down the same tree, writing __typename first at each level, and every $responseFields array
 * is read by index, in declared order.
 */
package com.velsavik.core.graphql.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Collections;
import java.util.List;

/**
 * GraphQL fragment GQLUserList on UserList, in Apollo 2's generated form.
 */
public class GQLUserList implements GraphqlFragment {
  /**
   * Query text for this fragment; it must name the same fields the $responseFields arrays read.
   */
  public static final String FRAGMENT_DEFINITION = "fragment GQLUserList on UserList { __typename edges { __typename ...GQLPhotographer } }";

  /**
   * edges is declared optional, so a response may carry no list at all.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("edges", "edges", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final List<Edge> edges;

  public GQLUserList(String __typename, List<Edge> edges) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    // edges is null when the response omits the list. A list may also hold null items, and the
    // marshaller below keeps them.
    this.edges = edges;
  }

  public List<Edge> edges() {
    return this.edges;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeList($responseFields[1], edges, new ResponseWriter.ListWriter<Edge>() {
          @Override
          public void write(List<? extends Edge> items, ResponseWriter.ListItemWriter listItemWriter) {
            for (Edge item : items) {
              // A null edge is written as a null entry, so the written list keeps its length and
              // positions.
              listItemWriter.writeObject(item != null ? item.marshaller() : null);
            }
          }
        });
      }
    };
  }

  public static final class Mapper implements ResponseFieldMapper<GQLUserList> {
    /**
     * One Edge.Mapper is reused for every item of the list.
     */
    final Edge.Mapper edgesFieldMapper = new Edge.Mapper();

    @Override
    public GQLUserList map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      // readList calls this reader once per list element. The result is null when the response has
      // no edges.
      final List<Edge> edges = reader.readList($responseFields[1], new ResponseReader.ListReader<Edge>() {
        @Override
        public Edge read(ResponseReader.ListItemReader listItemReader) {
          // readObject yields null for a null element, so the built list can contain nulls.
          return listItemReader.readObject(new ResponseReader.ObjectReader<Edge>() {
            @Override
            public Edge read(ResponseReader reader) {
              return edgesFieldMapper.map(reader);
            }
          });
        }
      });
      return new GQLUserList(__typename, edges);
    }
  }

  public static class Edge {
    /**
     * Index 1 is not a nested key. It marks the GQLPhotographer spread, which is read from this
     * same edge object, keyed on __typename.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public Edge(String __typename, Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Every non-null edge must carry its fragment; a missing one fails with a
      // NullPointerException.
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The photographer fields are written flat into the edge object, after its __typename.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    public static class Fragments {
      final GQLPhotographer gQLPhotographer;

      public Fragments(GQLPhotographer gQLPhotographer) {
        this.gQLPhotographer = Utils.checkNotNull(gQLPhotographer, "gQLPhotographer == null");
      }

      public GQLPhotographer gQLPhotographer() {
        return this.gQLPhotographer;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(gQLPhotographer.marshaller());
          }
        };
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final GQLPhotographer.Mapper gQLPhotographerFieldMapper = new GQLPhotographer.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // readFragment hands this edge's reader to GQLPhotographer.Mapper.
          final GQLPhotographer gQLPhotographer = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<GQLPhotographer>() {
            @Override
            public GQLPhotographer read(ResponseReader reader) {
              return gQLPhotographerFieldMapper.map(reader);
            }
          });
          return new Fragments(gQLPhotographer);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<Edge> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Edge map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Reads from the same reader as the __typename above, because the spread fields are part
        // of the edge object.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Edge(__typename, fragments);
      }
    }
  }
}
