/*
 * Holds a Contest's id and title as read from a GraphQL response and writes them back out. The
 * Mapper reads the three $responseFields entries in order into the constructor, and the marshaller
 * writes the same entries back. The array's indices tie the two together, so a change to one must
 * match the other.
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

/**
 * GraphQL fragment GQLContest on Contest, in Apollo 2's generated form.
 */
public class GQLContest implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment GQLContest on Contest { __typename id title }";

  /**
   * The fourth argument marks a field optional; title is the only field here that may be null.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("id", "id", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("title", "title", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String id;

  final String title;

  /**
   * Fails on a null __typename or id, so a response lacking either cannot be mapped.
   */
  public GQLContest(String __typename, String id, String title) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.title = title;
  }

  public String id() {
    return this.id;
  }

  public String title() {
    return this.title;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], id);
        writer.writeString($responseFields[2], title);
      }
    };
  }

  /**
   * Holds no state, so one instance can map any number of contests.
   */
  public static final class Mapper implements ResponseFieldMapper<GQLContest> {

    @Override
    public GQLContest map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String id = reader.readString($responseFields[1]);
      final String title = reader.readString($responseFields[2]);
      return new GQLContest(__typename, id, title);
    }
  }
}
