package co.valmera.app.data.model.base;

public class StudentBaseModel extends UserBaseModel {
}
