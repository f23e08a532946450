/*
 * Models a User as an upload author, with id, type code, nickname, avatar and two flags,
 * converting between GraphQL response data and this object. The nested Mapper reads each field by
 * its $responseFields descriptor, and marshaller() writes them back using the same indices. The
 * two stay aligned only while the array order and those indices are kept in step.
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
 * GraphQL fragment GQLUploadUser on User, in Apollo 2's generated form.
 */
public class GQLUploadUser implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment GQLUploadUser on User { __typename id userType nickName isBlueVip avatar isFollowedByMe }";

  /**
   * Only __typename and id pass false for optional; the other five may be null, which is why
   * userType and the flags use boxed types.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("id", "id", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("userType", "userType", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("nickName", "nickName", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forBoolean("isBlueVip", "isBlueVip", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("avatar", "avatar", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forBoolean("isFollowedByMe", "isFollowedByMe", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String id;

  final Integer userType;

  final String nickName;

  final Boolean isBlueVip;

  final String avatar;

  final Boolean isFollowedByMe;

  public GQLUploadUser(String __typename, String id, Integer userType, String nickName, Boolean isBlueVip, String avatar, Boolean isFollowedByMe) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    // A missing __typename or id throws a NullPointerException, so mapping fails instead of
    // building a user without an id.
    this.id = Utils.checkNotNull(id, "id == null");
    // userType is kept as the raw Integer from the response, with no range check.
    this.userType = userType;
    this.nickName = nickName;
    this.isBlueVip = isBlueVip;
    this.avatar = avatar;
    this.isFollowedByMe = isFollowedByMe;
  }

  public String id() {
    return this.id;
  }

  public Integer userType() {
    return this.userType;
  }

  public String nickName() {
    return this.nickName;
  }

  public Boolean isBlueVip() {
    return this.isBlueVip;
  }

  public String avatar() {
    return this.avatar;
  }

  public Boolean isFollowedByMe() {
    return this.isFollowedByMe;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], id);
        // Each writer call matches its descriptor's type: the forInt field at index 2 pairs with
        // writeInt, and the forBoolean fields at 4 and 6 pair with writeBoolean.
        writer.writeInt($responseFields[2], userType);
        writer.writeString($responseFields[3], nickName);
        writer.writeBoolean($responseFields[4], isBlueVip);
        writer.writeString($responseFields[5], avatar);
        writer.writeBoolean($responseFields[6], isFollowedByMe);
      }
    };
  }

  public static final class Mapper implements ResponseFieldMapper<GQLUploadUser> {

    @Override
    public GQLUploadUser map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String id = reader.readString($responseFields[1]);
      final Integer userType = reader.readInt($responseFields[2]);
      final String nickName = reader.readString($responseFields[3]);
      final Boolean isBlueVip = reader.readBoolean($responseFields[4]);
      final String avatar = reader.readString($responseFields[5]);
      final Boolean isFollowedByMe = reader.readBoolean($responseFields[6]);
      // Parameter order matters. nickName and avatar are both Strings, and isBlueVip and
      // isFollowedByMe are both Booleans, so swapping either pair would compile but mix up their
      // values.
      return new GQLUploadUser(__typename, id, userType, nickName, isBlueVip, avatar, isFollowedByMe);
    }
  }
}
