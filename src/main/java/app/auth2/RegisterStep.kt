package app.auth2

enum class RegisterStep { DETAILS, VERIFY_EMAIL }
