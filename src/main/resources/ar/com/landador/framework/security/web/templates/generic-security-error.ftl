<#-- Pagina de error de seguridad: recibe "exception". -->
<html>
<head><title>Error de seguridad</title></head>
<body>
<h1>Error de seguridad</h1>
<p>${(exception.message!"")?html}</p>
</body>
</html>
