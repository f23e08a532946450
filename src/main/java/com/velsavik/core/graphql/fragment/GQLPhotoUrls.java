/*
 * Holds the three optional image URL strings of a PhotoUrls object. The nested Mapper reads them
 * from a GraphQL response, and marshaller() writes them back out. Both directions address the
 * shared $responseFields descriptors by the same indices, so reading and writing stay aligned only
 * while the array order and those indices match.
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
 * GraphQL fragment GQLPhotoUrls on PhotoUrls, in Apollo 2's generated form.
 */
public class GQLPhotoUrls implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment GQLPhotoUrls on PhotoUrls { __typename large medium small }";

  /**
   * Descriptor order fixes the indices used in both marshal and map. Index 0 is __typename, marked
   * non-optional by the false flag, while the three URL fields pass true and may be null.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("large", "large", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("medium", "medium", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("small", "small", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String large;

  final String medium;

  final String small;

  public GQLPhotoUrls(String __typename, String large, String medium, String small) {
    // A response missing __typename fails here with a NullPointerException, so the Mapper cannot
    // yield an object without it; the URLs are stored as given, null included.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.large = large;
    this.medium = medium;
    this.small = small;
  }

  public String large() {
    return this.large;
  }

  public String medium() {
    return this.medium;
  }

  public String small() {
    return this.small;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        // Each write pairs a value with its descriptor by index, so reordering $responseFields
        // without changing these indices would emit values under the wrong field names.
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], large);
        writer.writeString($responseFields[2], medium);
        writer.writeString($responseFields[3], small);
      }
    };
  }

  public static final class Mapper implements ResponseFieldMapper<GQLPhotoUrls> {

    @Override
    public GQLPhotoUrls map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String large = reader.readString($responseFields[1]);
      final String medium = reader.readString($responseFields[2]);
      final String small = reader.readString($responseFields[3]);
      return new GQLPhotoUrls(__typename, large, medium, small);
    }
  }
}
