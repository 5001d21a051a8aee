/*
 * Plain holder for one list row: an id and display title, plus a relation name and relation id
 * that only the four-argument constructor sets; otherwise those two stay null.
 */
package com.melnelio.rio.seafarerportalandroid;

public class ItemData {

    String id;
    String title;
    String relation;
    String relationId;

    ItemData(String Id, String Name) {
        this.id = Id;
        this.title = Name  ;

    }
    ItemData(String Id, String Name,String Relation,String relationId) {
        this.id = Id;
        this.title = Name  ;
        this.relation = Relation;
        this.relationId=relationId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getRelation() {
        return relation;
    }
    public String getRelationId(){ return relationId;}

}
